package model

/** One detail rating of the review form: its position [index], [title] and chosen [rate]. */
data class CommentDetailRate(
    val index: Int,
    val title: String,
    val rate: Int,
)

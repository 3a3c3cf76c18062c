package model

/** The reviewed goods on the review form: its [title], a [note] under it and the overall [rate]. */
data class CommentGoods(
    val title: String,
    val note: String,
    val rate: Int,
)

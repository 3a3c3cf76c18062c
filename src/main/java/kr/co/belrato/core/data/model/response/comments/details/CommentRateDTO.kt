/*
 * Groups the overall average rating, the per-score count map and the per-aspect averages.
 */
package kr.co.belrato.core.data.model.response.comments.details

data class CommentRateDTO(
    val rateAvg: Float = 0F,
    val ratingMap: CommentRatingMapDTO = CommentRatingMapDTO(),
    val detailRate: List<CommentDetailRateDTO> = listOf()
)

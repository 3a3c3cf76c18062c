/*
 * Bundles the overall average, per-star counts and per-category averages, all defaulting to empty.
 */
package kr.co.belrato.core.model.dto.comments.details

data class CommentRateDTO(
    val rateAvg: Float = 0f, // 후기의 평균 별점
    val ratingMap: CommentRatingMapDTO = CommentRatingMapDTO(),
    val detailRate: List<CommentDetailRateDTO> = listOf()
)

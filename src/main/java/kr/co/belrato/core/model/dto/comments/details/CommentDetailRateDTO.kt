package kr.co.belrato.core.model.dto.comments.details

/**
 * Every field has a default, so avg is 0 when omitted.
 */
data class CommentDetailRateDTO(
    val name: String = "", // 후기에서 선택된 상세 분류
    val avg: Float = 0f // 상세 분류 별 평점 평균
)

package kr.co.belrato.core.model.dto.comments.details

/**
 * All fields default, so an omitted photoOrder is 0.
 */
data class CommentPhotoDTO(
    val commentId: Long = 0,
    val photoUrl: String = "", // 후기의 사진 URL
    val photoOrder: Int = 0 // 사진 순서
)

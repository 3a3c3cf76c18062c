/*
 * Moshi-parsed model of comment photos, the comment list and a total count; each Photo refers to
 * its comment by commentId and uses photoOrder as its sequence number.
 */
package kr.co.belrato.core.model.dto.comments.details

import com.squareup.moshi.JsonClass

import kr.co.belrato.core.model.dto.comments.CommentDTO

/**
 * 포토코멘트 전용 객체
 */
@JsonClass(generateAdapter = true)
data class CommentsByPhotoDTO(
    val photos: List<Photo> = emptyList(),
    val comments: List<CommentDTO> = emptyList(),
    val totalSize: Int = 0
) {
    @JsonClass(generateAdapter = true)
    data class Photo(
        val commentId: Long = 0L,  // 한줄평 ID
        val photoUrl: String = "", // 사진 URL
        val photoOrder: Int = 0    // 사진 순번
    )
}

/*
 * Carries a like flag and a like count, parsed by Moshi.
 */
package kr.co.belrato.core.model.dto.comments.details

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentLikeDTO(
    val flag: Boolean = false,
    val count: Int = 0
)

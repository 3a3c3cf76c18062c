/*
 * Pairs a comment list with a totalSize count, both defaulting to empty or zero.
 */
package kr.co.belrato.core.model.dto.comments

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsDTO(
    val totalSize: Int = 0,
    val comments: List<CommentDTO> = listOf()
)

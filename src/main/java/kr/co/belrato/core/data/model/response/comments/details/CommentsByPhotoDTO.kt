/*
 * Bundles comment photos, a list of comments and a total size, defaulting to empty lists and zero.
 */
package kr.co.belrato.core.data.model.response.comments.details

import kr.co.belrato.core.data.model.response.comments.CommentDTO

data class CommentsByPhotoDTO(
    val photos: List<CommentPhotoDTO> = listOf(),
    val comments: List<CommentDTO> = listOf(),
    val totalSize: Int = 0
)

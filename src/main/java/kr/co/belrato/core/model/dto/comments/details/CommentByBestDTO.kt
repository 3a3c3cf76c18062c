/*
 * Holds one best comment plus the total comment count, defaulting to empty.
 */
package kr.co.belrato.core.model.dto.comments.details

import kr.co.belrato.core.model.dto.comments.CommentDTO

data class CommentByBestDTO(
    val bestComment: CommentDTO = CommentDTO(),
    val commentTotalSize: Int = 0
)

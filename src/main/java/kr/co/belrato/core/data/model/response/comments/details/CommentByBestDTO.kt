/*
 * Holds one best comment together with the total comment count, both defaulting to empty values.
 */
package kr.co.belrato.core.data.model.response.comments.details

import kr.co.belrato.core.data.model.response.comments.CommentDTO

data class CommentByBestDTO(
    val bestComment: CommentDTO = CommentDTO(),
    val commentTotalSize: Int = 0
)

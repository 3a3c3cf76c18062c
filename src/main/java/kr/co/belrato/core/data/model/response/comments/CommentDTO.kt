/*
 * Holds one product comment and its nested replies, with every field defaulting to zero, empty or
 * false. Two computed properties turn the raw message and date text into display forms, and both
 * are recomputed on each read.
 */
package kr.co.belrato.core.data.model.response.comments

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class CommentDTO constructor(
    val id: Long = 0,
    val goodsId: Long = 0,
    val memberName: String = "",
    val memberProfile: String = "",
    val commentRate: Int = 0,
    val commentMsg: String = "",
    val commentImages: List<String> = emptyList(),
    val regDate: String = "",
    var likeCount: Int = 0,
    var isLiked: Boolean = false,
    val isWriter: Boolean = false,
    val orderGoodIdx: Long = 0,
    val optionTitle: String = "",
    val subject: String = "",
    val replies: List<CommentDTO> = emptyList(),
    val affiliate: String = "",
    val affiliateName: String = ""
) {
    /**
     * Newlines become <br/> first because HTML parsing collapses plain line breaks, and any tags
     * in the message are rendered as markup.
     */
    val convertedCommentMsg: Spanned
        get() = HtmlCompat.fromHtml(
            commentMsg.replace("\n", "<br/>"),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            null,
            null
        )


    val regDateLocalDateTime : LocalDateTime
        get() {
            return try {
                LocalDateTime.parse(
                    regDate,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            } catch (ex: Exception) {
                // Text that does not match the pattern yields the time of this read, so repeated
                // reads can return different values.
                LocalDateTime.now()
            }
        }

}

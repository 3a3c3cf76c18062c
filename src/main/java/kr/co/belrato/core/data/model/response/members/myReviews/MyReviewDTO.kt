/*
 * Carries one of the member's own reviews, with derived display values: convertedCommentMsg
 * renders the HTML comment text as a Spanned, and regDateLocalDateTime parses the registration
 * date string. Both are recomputed on each access.
 */
package kr.co.belrato.core.data.model.response.members.myReviews

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.model.response.comments.CommentDTO

data class MyReviewDTO(
    val goodTitle: String = "",
    val goodImage: String = "",
    val orderOptions: List<MyReviewOrderOptionDTO> = listOf(),
    val booking: Booking? = null,
    val id: Long = 0,
    val goodsId: Long = 0,
    val memberName: String = "",
    val commentRate: Int = 0,
    val commentMsg: String = "", // html 형태로 받아온다.
    val commentImages: List<String> = listOf(),
    val regDate: String = "",
    val optionTitle: String = "",
    val subject: String = "",
    val replies: List<CommentDTO> = listOf(),
) {
    val convertedCommentMsg: Spanned get() {
        // >>> 개행이 표시되도록 \n 을 <br/> 로 직접 치환해서 넘긴다.
        val commentMsgConverted = commentMsg.replace("\n", "<br/>")
        // Legacy mode puts blank lines between block elements, and the null arguments mean no
        // image getter or custom tag handler is used.
        return HtmlCompat.fromHtml(commentMsgConverted, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
    }

    val regDateLocalDateTime: LocalDateTime
        get() {
            return try {
                LocalDateTime.parse(
                    regDate,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                )
            } catch (e: Exception) {
                // A regDate not exactly in yyyy-MM-dd HH:mm form, such as an empty string or one
                // with seconds, gives the current time instead of failing.
                LocalDateTime.now()
            }
        }

    data class Booking(
        val id: Long = 0,
        val bookingNum: String = "",
        val startDate: String = "",
        val endDate: String = "",
    )
}

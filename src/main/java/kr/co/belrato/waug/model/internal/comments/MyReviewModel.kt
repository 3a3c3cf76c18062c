/*
 * Holds one of the member's reviews with its booked goods and order options, and derives display
 * text from them. convertedCommentMsg and getOptionString read the mutable fields each time they
 * are called, so they reflect whatever was assigned last.
 */
package kr.co.belrato.waug.model.internal.comments

import android.app.Activity
import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.util.Locale
import kr.co.belrato.waug.R

class MyReviewModel {
    var id                      = 0L
    var goodsId                 = 0L
    var goodTitle               = ""
    var goodImage               = ""
    var booking: Booking?       = null
    val orderOptions            = ArrayList<InOrderOptionModel>()
    var commentRate             = 0
    var memberName              = ""
    var commentMsg              = ""
    var commentImages           = ArrayList<String>()
    var regDate                 = ""
    var optionTitle             = ""
    var subject                 = ""

    class Booking {
        var id          = 0L
        var bookingNum  = ""
        var startDate   = ""
        var endDate     = ""
    }

    /**
     * Recomputed on every read. Newlines become <br/> first because HTML parsing treats a raw
     * newline as whitespace, so "a\nb" shows as two lines.
     */
    val convertedCommentMsg : Spanned
        get() {
            val commentMsg = commentMsg.replace("\n", "<br/>")
            return HtmlCompat.fromHtml(commentMsg, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

    fun getOptionString(activity: Activity): String {
        val builder = StringBuilder()
        // Each option yields two lines: the title, plus timeslot text when present, then
        // optionTitle × count. A newline separates options but none follows the last, so two
        // options give four lines and an empty list gives "".
        for ((i, orderOptionModel) in orderOptions.withIndex()) {
            var optionText = ""
            if (orderOptionModel.goodsOptionTimeslotDescription.isEmpty()) {
                optionText = orderOptionModel.goodsOptionTitle
            } else {
                optionText = "${orderOptionModel.goodsOptionTitle} ${activity.getString(R.string.term_timeslot_text, orderOptionModel.goodsOptionTimeslotDescription)}"
            }
            builder.append(String.format(Locale.getDefault(), "%s\n", optionText))
            builder.append(String.format(Locale.getDefault(), "%s \u00d7 %d", orderOptionModel.optionTitle, orderOptionModel.goodsOptionCount))
            if (i < orderOptions.size - 1) {
                builder.append("\n")
            }
        }
        return builder.toString()
    }
}

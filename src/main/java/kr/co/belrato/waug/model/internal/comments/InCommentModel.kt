/*
 * Models one comment with its author, rating, text, images, like state and nested replies of the
 * same type. Two helpers turn stored fields into display text: one renders the message as HTML,
 * the other builds an option label chosen by subject.
 */
package kr.co.belrato.waug.model.internal.comments

import android.app.Activity
import android.text.Spanned
import androidx.core.text.HtmlCompat
import kr.co.belrato.waug.R

open class InCommentModel {
    var id: Long = 0
    var goodsId: Long = 0
    var memberName: String = ""
    var memberProfile: String = ""
    var commentRate: Int = 0
    var commentMsg: String = ""
    var commentImages: ArrayList<String> = ArrayList()
    var regDate: String = ""
    var likeCount: Int = 0
    var isWriter: Boolean = false
    var isLiked: Boolean = false
    var orderGoodIdx: Long = 0
    var subject: String = ""
    var optionTitle: String = ""
    var replies: ArrayList<InCommentModel> = ArrayList()
    var affiliate: String = ""
    var affiliateName: String = ""

    fun getConvertedCommentMsg(): Spanned {
        // Newlines become break tags first because HTML parsing would otherwise collapse them into
        // spaces, so "a\nb" shows on two lines.
        return HtmlCompat.fromHtml(this.commentMsg.replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun getOptionText(activity: Activity): String {
        // Only "accommodation" and "rentalCar" yield text; any other subject gives an empty
        // string.
        return if (this.subject == "accommodation") {
            this.optionTitle
        } else if (this.subject == "rentalCar") {
            val st = StringBuilder(this.optionTitle)
            // With title "Sedan", a set affiliate with name "X" gives "Sedan • X", a set affiliate
            // with an empty name gives "Sedan", and no affiliate appends the app name.
            if (this.affiliate.isNotEmpty()) {
                if (this.affiliateName.isNotEmpty()) {
                    st.append(" • ").append(this.affiliateName)
                }
            } else {
                st.append(" • ").append(activity.getString(R.string.app_name))
            }
            st.toString()
        } else ""
    }
}

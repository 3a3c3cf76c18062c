package formatters

import android.content.Context
import app.res2.StringResources
import kr.co.belrato.core.data.model.response.comments.CommentDTO

/** Texts of a review (comment) shown under its message. */
object CommentTextFormatter {

    /**
     * The option line of a review: the option title for the listed subjects; for a rental car the
     * title followed by " / " and the affiliate name (or the default affiliate text when the
     * review has no affiliate). Any other subject gives an empty string.
     */
    fun format(comment: CommentDTO, context: Context): String {
        return when (comment.subject) {
            "renbevan",
            "accommodation",
            "weldaLorPTP",
            "weldaLorPass" -> comment.optionTitle

            "rentalCar" -> buildString {
                append(comment.optionTitle)
                if (comment.affiliate.isNotEmpty()) {
                    if (comment.affiliateName.isNotEmpty()) {
                        append(" / ")
                        append(comment.affiliateName)
                    }
                } else {
                    append(" / ")
                    append(context.getString(StringResources.rentalCarDefaultAffiliate))
                }
            }

            else -> ""
        }
    }
}

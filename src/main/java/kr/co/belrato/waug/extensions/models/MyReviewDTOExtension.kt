/*
 * Builds a multi-line summary of a review's order options. Each option contributes its goods
 * title, an optional timeslot text and a line of the form "optionTitle : count". Options are
 * separated by a newline, with none after the last.
 */
package kr.co.belrato.waug.extensions.models

import android.content.Context
import kr.co.belrato.core.data.model.response.members.myReviews.MyReviewDTO
import kr.co.belrato.waug.StringRes

fun MyReviewDTO.getOptionString(context: Context): String {
    val sb = StringBuilder()
    orderOptions.forEachIndexed { index, option ->
        sb.append(option.goodsOptionTitle)
        if (option.goodsOptionTimeslotDescription.isNotEmpty()) {
            sb.append(context.getString(
                StringRes.timeslot_description,
                option.goodsOptionTimeslotDescription
            ))
        }
        sb.append(
            "\n${option.optionTitle} : ${
                context.getString(
                    StringRes.term_count,
                    option.goodsOptionCount
                )
            }"
        )

        // Two options give "title1…\ntitle2…" with no trailing newline.
        if (index < orderOptions.size - 1) {
            sb.append("\n")
        }
    }
    return sb.toString()
}

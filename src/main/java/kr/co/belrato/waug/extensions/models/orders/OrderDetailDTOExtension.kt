/*
 * Builds the extra-person fee line for an order. The total is formatted as an amount with its unit
 * and placed into a string resource. Each parenthesized run of the result is then colored with the
 * highlight color, and the text is returned as an immutable SpannedString.
 */
package kr.co.belrato.waug.extensions.models.orders

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import java.util.regex.Pattern

import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.StringResources

import formatter.PriceFormatter

fun OrderDetailDTO.getTotalExtraPersonFee(context: Context): Spanned {
    // The non-greedy pattern matches each pair of parentheses separately, so "a (x) b (y)" gives
    // two spans, "(x)" and "(y)". Text with no parentheses comes back uncolored.
    fun CharSequence.formatSpanner(color: Int): SpannedString {
        return SpannedString(SpannableStringBuilder(this).apply {
            val pattern = Pattern.compile("\\((.*?)\\)")
            val matcher = pattern.matcher(this)

            // Find and color the desired parts (text within parentheses)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()

                // The matcher's start and end cover the parentheses themselves as well as the text
                // between them.
                setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        })
    }
    // Which part gets colored depends on where the resource's format text puts the parentheses.
    return context.getString(
        StringResources.extra_person_fee_format,
        PriceFormatter.formatWithUnit(PriceFormatter.formatAmount(totalExtraPersonFee)),
    ).formatSpanner(ContextCompat.getColor(context, ColorRes2.highlight_text))
}

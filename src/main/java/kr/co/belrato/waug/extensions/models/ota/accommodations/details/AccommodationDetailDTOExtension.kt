/*
 * Turns an accommodation detail into a lighter summary model and builds two display strings from
 * it: an area label and a styled line of classification and properties. The area label prefers the
 * first area entry and falls back to the address text. The styled line is first assembled as plain
 * text. A recursive search then adds a color span and a bold span to every "|" divider in that
 * text.
 */
package kr.co.belrato.waug.extensions.models.ota.accommodations.details

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.waug.ColorRes

internal fun AccommodationDetailDTO.convertAccommodationModel(): AccommodationDTO =
    AccommodationDTO(
        id = id,
        title = name,
        mainImgUrl = if (imgs.isNotEmpty()) imgs[0].imgUrl else "",
        address = details.address,
        classification = classification,
        mainPrice = mainPrice,
    )

/**
 * Only the first area is used. For a leaf area whose parent has a non-empty title, the result is
 * "parent, leaf", for example "Seoul, Gangnam". A leaf without a parent, a leaf with an empty
 * parent title, or a non-leaf area yields the area's own title. With no areas at all, the address
 * is returned.
 */
internal fun AccommodationDetailDTO.getAreaText(): String =
    if (areaList.isNotEmpty()) {
        val area = areaList[0]
        // leaf Area라면
        if (area.isLeafNode) {
            area.parent?.let { parent ->
                if (parent.title.isNotEmpty()) "${parent.title}, ${area.title}" else area.title
            } ?: area.title
        } else area.title
    } else details.address

internal fun AccommodationDetailDTO.getTypeAndProperties(context: Context): SpannedString {
    val spannableBuilder = SpannableStringBuilder()
    spannableBuilder.append(classification.name)
    // Each property is prefixed by a spaced divider. For example, classification "Hotel" with
    // properties [A, B] becomes "Hotel  |  A  |  B".
    details.properties.forEach { property ->
        spannableBuilder.append("  |  $property")
    }
    // Styling has to happen after all text is appended, because it finds the dividers by searching
    // the finished builder text.
    setDividerColor(
        builder = spannableBuilder,
        textToStyle = "|",
        context = context
    )
    return SpannedString(spannableBuilder)
}

// SpannableStringBuilder를 재귀호출해서 '|' 구분자에 색상 입히기
private fun setDividerColor(
    builder: SpannableStringBuilder,
    textToStyle: String,
    context: Context,
    startIndex: Int = 0
) {
    // The search is case-sensitive and starts at startIndex, so each pass only looks past the
    // divider styled by the previous pass.
    val startIndexOfSeparator = builder.indexOf(textToStyle, startIndex, false)
    if (startIndexOfSeparator != -1) {
        val endIndex = startIndexOfSeparator + textToStyle.length
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    ColorRes.accommodation_divider
                )
            ), startIndexOfSeparator, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndexOfSeparator,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Recursion resumes at the end of the current match, so each divider is styled once, and
        // call depth grows with the number of dividers.
        setDividerColor(builder, textToStyle, context, endIndex)
    }
}

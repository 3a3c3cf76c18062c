/*
 * Formats accommodation data for display. Tags are parsed from a JSON string by key and either
 * checked against the filter's selected tags or joined after the classification name into one line
 * with tinted, bold dividers. Price objects become won-formatted sale, per-night, struck-through
 * original and promotion texts. getTagInfo is the shared parser behind both the tag filter and the
 * type line.
 */
package kr.co.belrato.waug.extensions.models.ota.accommodations

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat

import com.google.gson.JsonParser

import format.commaText
import format.priceByKRW

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.MinoZoPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * Passes when nothing is selected for this type; otherwise every selected tag must appear among
 * the accommodation's tags under the same key.
 */
fun AccommodationDTO.checkToContainTagInfo(type: String, filterModel: WausFilterModel): Boolean {
    val filterSelectedTags = filterModel.getFilterSelectedTags(type)

    return when {
        filterSelectedTags.isEmpty() -> {
            true
        }
        else -> {
            this.containTagInfo(type, filterSelectedTags)
        }
    }
}

private fun AccommodationDTO.containTagInfo(type: String, filterSelectedTags: List<String>): Boolean {
    val tagInfo = this.getTagInfo(type)

    return tagInfo.containsAll(filterSelectedTags)
}

fun AccommodationDTO.getTypeAndProperties(context: Context): SpannedString {
    val builder = SpannableStringBuilder()
    builder.append(this.classification.name)

    // The property tags drop every entry equal to the classification name, which is already
    // appended, so it is not shown twice; e.g. name A with tags [A, B] gives "A  |  B".
    val tagInfo = this.getTagInfo("property")
    val iterator = tagInfo.iterator()
    while (iterator.hasNext()) {
        if (iterator.next() == this.classification.name) {
            iterator.remove()
        }
    }

    tagInfo.forEach {
        builder.append("  |  $it")
    }

    // Styles every "|" divider, with the search starting at index 0.
    builder.setDividerColor("|", context)

    return SpannedString(builder)
}

fun AccommodationDTO.getTagInfo(key: String): ArrayList<String> {
    val tagArray = arrayListOf<String>()
    // Only a JSON object whose key maps to an array yields values; any other shape gives an empty
    // list. Malformed JSON makes parseString throw.
    val gson = JsonParser.parseString(this.tags)
    if (gson.isJsonObject) {
        gson.asJsonObject.get(key)?.let { jsonElement ->
            if (jsonElement.isJsonArray) {
                jsonElement.asJsonArray.forEach {
                    tagArray.add(it.asString)
                }
            }
        }
    }

    return tagArray
}

private fun SpannableStringBuilder.setDividerColor(search: String, context: Context, fromIndex: Int = 0) {
    val index = this.indexOf(search, fromIndex)

    if (index == -1) {
        // 찾고자 하는 문자열이 없을 때
    } else {
        // 문자열이 있을 때
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.divider)), index, index + search.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), index, index + search.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Searching again from just past this match gives each occurrence its own color and bold
        // spans; the recursion ends when indexOf returns -1.
        setDividerColor(search, context, index + search.length)
    }
}

fun MinoZoPriceDTO.getPriceText(): String {
    val salePrice = this.getRealSalePrice().commaText().priceByKRW

    return salePrice
}

fun MinoZoPriceDTO.getPricePerNightText(context: Context, perNight: Long): String {
    // The real sale price is divided before formatting; e.g. 300000 over 3 nights formats 100000.
    val salePrice = (this.getRealSalePrice() / perNight).commaText().priceByKRW

    return context.getString(R.string.price_per_night, salePrice)
}

fun MinoZoPriceDTO.getOriginPriceText(): Spannable {
    val p = this.price.commaText()
    val originalPrice = p.priceByKRW
    val spannableString = SpannableString.valueOf(originalPrice)
    val length = spannableString.length
    // The strikethrough covers the whole formatted string, suffix included.
    spannableString.setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    return spannableString
}

fun MinoZoPriceDTO.getPromotionText(context: Context): String {
    return when {
        // An empty string is returned when there is no discount, so callers get text in every
        // case.
        this.isDiscount() -> {
            context.getString(R.string.discount_price_coupon)
        }
        else -> {
            ""
        }
    }
}

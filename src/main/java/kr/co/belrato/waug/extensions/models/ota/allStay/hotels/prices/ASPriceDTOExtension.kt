/*
 * Formats price values as currency text. The symbol and the number of decimals both come from the
 * currency code CurrencyHelper returns for the context, and each helper looks that code up on its
 * own. Every public function reads both helpers and then formats the number with commaText.
 */
package kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import formatter.commaText
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.CurrencyHelper

fun ASPriceDTO.getOriginPriceText(context: Context): Spannable{
    val symbol = getSymbol(context)
    val pointCount = getPointCount(context)
    val spannable = SpannableString.valueOf("$symbol ${this.originPrice.commaText(pointCount)}")
    // The strikethrough spans the whole string, symbol included.
    spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannable
}

private fun getSymbol(context: Context): String{
    // KRW and JPY get their own symbols; any other code, unknown ones included, shows US$.
    return when (CurrencyHelper.getCurrencyCode(context)) {
        "KRW" -> "\uFFE6"
        "JPY" -> "¥"
        else -> "US$"
    }
}

// KRW and JPY prices are shown without decimal places
private fun getPointCount(context: Context): Int{
    // Every other code gets two decimals, matching the US$ fallback in getSymbol.
    return when (CurrencyHelper.getCurrencyCode(context)) {
        "KRW", "JPY" -> 0
        else -> 2
    }
}

fun ASPriceDTO.getPricePerNightText(context: Context, perNight: Long): String{
    val symbol = getSymbol(context)
    val pointCount = getPointCount(context)
    // The total price is divided by perNight before formatting, so a price of 300 over 3 shows as
    // 100 per night.
    val priceText = context.getString(R.string.price_per_night,
        "$symbol ${(this.price / perNight).commaText(pointCount)}")
    return priceText
}

fun ASPriceDTO.getPriceText(context: Context): String{
    val symbol = getSymbol(context)
    val pointCount = getPointCount(context)
    return "$symbol ${this.price.commaText(pointCount)}"
}

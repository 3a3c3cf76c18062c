/*
 * Formats a room price offer's amounts as display text in the currency code that
 * CurrencyCodeProvider returns for the context. Each public method looks up the symbol and decimal
 * count again, then passes the amount and decimal count to Util.thousandComma. The original price
 * is struck through, and the per-night price is derived from the total price.
 */
package kr.co.belrato.waug.model.allstay.hotels.prices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan

import com.google.gson.annotations.SerializedName

import kr.co.belrato.waug.R
import settings2.LocaleHelper as CurrencyCodeProvider
import kr.co.belrato.waug.util.Util

class ASPriceModel {

    var remain = 0
    var name = ""
    var originPrice = 0.0
    var price = 0.0
    var isLowestPrice = false
    var isMobileSpecials = false
    @SerializedName("room_id") val roomId: ArrayList<Long> = arrayListOf()
    @SerializedName("target_url") var targetUrl = ""
    @SerializedName("source_table_name_key") var sourceTableNameKey = ""
    @SerializedName("attr_str") val attrStr: ArrayList<String> = arrayListOf()
    var isAvailable = ""

    /**
     * KRW and JPY get 0 decimal places, and every other code gets 2.
     */
    private fun getPointCount(context: Context): Int {
        val code = CurrencyCodeProvider.getCurrencyCode(context)
        return if (code == "KRW" ||
                code == "JPY") 0 else 2
    }

    /**
     * Any code other than KRW or JPY, including an unknown one, falls through to "US$".
     */
    private fun getSymbol(context: Context): String {
        val code = CurrencyCodeProvider.getCurrencyCode(context)
        return when (code) {
            "KRW" -> {
                "\uFFE6"    // ￦ Korea
            }
            "JPY" -> {
                "\u00A5"    // ¥ Japan
            }
            else -> {
                "US$"
            }
        }
    }

    fun getOriginPriceText(context: Context): Spannable {
        val symbol = getSymbol(context)
        val pointCount = getPointCount(context)
        return SpannableString.valueOf("$symbol ${Util.thousandComma(originPrice, pointCount)}").apply {
            // The span runs from 0 to length, so the currency symbol is struck through along with
            // the number.
            setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Divides the total price by perNight, so KRW, a price of 300000.0 and perNight 3 pass
     * 100000.0 with 0 decimals. Since price is a Double, a perNight of zero gives infinity or NaN
     * instead of throwing.
     */
    fun getPricePerNightText(context: Context, perNight: Long): String {
        val symbol = getSymbol(context)
        val pointCount = getPointCount(context)
        return context.getString(R.string.term_per_night_price, "$symbol ${Util.thousandComma(price / perNight, pointCount)}")
    }

    fun getPriceText(context: Context): String {
        val symbol = getSymbol(context)
        val pointCount = getPointCount(context)
        return "$symbol ${Util.thousandComma(price, pointCount)}"
    }
}

/*
 * Holds a main price and an optional coupon price; realSalePrice picks which one is charged, and
 * the text methods format it with thousand separators and no decimals.
 */
package kr.co.belrato.waug.model.waus

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.Util

class WMainPriceModel {
    var price: Double = 0.0
    var currency: String = ""
    var couponPrice: Double? = null //쿠폰가

    val realSalePrice: Double
        get() = couponPrice?.takeIf { it > 0.0 } ?: price

    fun getOriginPriceText(): Spannable {
        // Shows the undiscounted price, struck through across the whole text.
        val priceTxt: Spannable = SpannableString.valueOf("\uFFE6 ${Util.thousandComma(price, 0)}")

        priceTxt.setSpan(StrikethroughSpan(), 0, priceTxt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return priceTxt
    }

    fun getPriceText(): String = "\uFFE6 ${Util.thousandComma(realSalePrice, 0)}"

    fun getPricePerNightText(context: Context, perNight: Long): String {
        return context.getString(
            R.string.term_per_night_price,
            "\uFFE6 ${Util.thousandComma(realSalePrice / perNight, 0)}"
        )
    }

    fun isDiscount(): Boolean {
        return couponPrice != null && (couponPrice ?: 0.0) > 0.0
    }

    /** [isDiscount], [getOriginPriceText] and [getPriceText] as properties. */
    val isDiscount: Boolean
        /**
         * JvmName keeps these getters from clashing with the same-named functions on the JVM.
         */
        @JvmName("isDiscountValue") get() = isDiscount()
    val originPriceText: Spannable
        @JvmName("originPriceTextValue") get() = getOriginPriceText()
    val priceText: String
        @JvmName("priceTextValue") get() = getPriceText()

    fun getPromotionText(activity: Activity): String {
        var ret = ""
        if (isDiscount()) {
            ret = activity.getString(R.string.term_discount_price_coupon)
        }
        return ret
    }
}

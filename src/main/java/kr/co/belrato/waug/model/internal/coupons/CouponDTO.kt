/*
 * Describes a coupon and turns its discount into a display label. discountType holds a plain
 * string, and getDiscountText formats any value other than PERCENT as a price. For prices, the
 * label depends on the currency code returned by CurrencyCodeProvider.getCurrencyCode for the
 * given Activity. The Activity also supplies the term_discount resource appended at the end.
 */
package kr.co.belrato.waug.model.internal.coupons

import android.app.Activity
import kr.co.belrato.waug.R
import settings2.LocaleHelper as CurrencyCodeProvider
import kr.co.belrato.waug.util.Util

class CouponDTO {
    var id                   = 0L
    var code                 = ""
    var title                = ""
    var discountType         = DiscountType.PRICE
    var amount               = 0.0
    var amountContent        = 0.0
    var symbol               = ""
    var startDateTime        = ""
    var endDateTime          = ""
    var dateType             = DateType.BOOKING

    object DiscountType {
        const val PRICE      = "PRICE"
        const val PERCENT    = "PERCENT"
    }

    object DateType {
        const val BOOKING    = "BOOKING"
        const val REGISTER   = "REGISTER"
        const val PAY        = "PAY"
    }

    /**
     * Percent coupons put the symbol after the number, while price coupons put it before with a
     * space between. Only the nine listed currency codes use thousandCommaWithZeroPoint, and every
     * other code, including unknown ones, uses thousandComma. One more space and the term_discount
     * string close the label.
     */
    fun getDiscountText(activity: Activity): String {
        val builder = StringBuilder()
        if (discountType == DiscountType.PERCENT) {
            builder.append(Util.thousandComma(amountContent))
            builder.append(symbol)
        } else {
            builder.append(symbol)
            builder.append(" ")

            when (CurrencyCodeProvider.getCurrencyCode(activity)) {
                "AUD" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "CAD" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "CHF" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "CNY" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "EUR" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "GBP" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "NZD" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "SGD" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                "USD" -> builder.append(Util.thousandCommaWithZeroPoint(amountContent))
                else -> builder.append(Util.thousandComma(amountContent))
            }
        }
        return "$builder ${activity.getString(R.string.term_discount)}"
    }
}

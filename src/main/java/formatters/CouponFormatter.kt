package formatters

import android.content.Context
import app.booking.util.formatUpTo2Decimals
import java.text.DecimalFormat
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import settings2.LocaleHelper

/** The discount of a coupon as the coupon cards show it. */
object CouponFormatter {
    /** Currencies whose amounts keep their decimals (up to 2); the others are whole numbers. */
    private val decimalCurrencies = setOf("AUD", "CAD", "CHF", "CNY", "EUR", "GBP", "NZD", "SGD", "USD")

    /**
     * "10%" for a percent coupon (the amount followed by its symbol), "$ 5.5" for an amount in the
     * user's currency (the symbol, then the amount).
     */
    fun format(coupon: MemberCouponDTO.Coupon, context: Context): String =
        if (coupon.discountType == MemberCouponDTO.Coupon.DiscountType.PERCENT) {
            DecimalFormat("#,###").format(coupon.amountContent) + coupon.symbol
        } else {
            val amount = if (LocaleHelper.getCurrencyCode(context) in decimalCurrencies) {
                coupon.amountContent.formatUpTo2Decimals()
            } else {
                DecimalFormat("#,###").format(coupon.amountContent)
            }
            "${coupon.symbol} $amount"
        }
}

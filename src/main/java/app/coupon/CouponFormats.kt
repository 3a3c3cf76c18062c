package app.coupon

import android.content.Context
import app.booking.util.formatUpTo2Decimals
import app.coupon.paging.CouponUiModel
import java.text.DecimalFormat
import kr.co.belrato.core.model.dto.members.MemberCouponDTO
import settings2.LocaleHelper

/** Turns the member's coupons into the coupon cards of the coupon lists. */
object CouponFormats {
    /** Currencies whose amounts keep their decimals (up to 2); the others are whole numbers. */
    private val decimalCurrencies = setOf("AUD", "CAD", "CHF", "CNY", "EUR", "GBP", "NZD", "SGD", "USD")

    /**
     * The card of [memberCoupon]: its code and title, the discount ([discountText]), the usable
     * term and the use condition (none when empty).
     */
    fun toCouponUiModel(memberCoupon: MemberCouponDTO, context: Context): CouponUiModel {
        val coupon = memberCoupon.coupon
        val discountText = discountText(
            coupon.discountType == MemberCouponDTO.Coupon.DiscountType.PERCENT, coupon.amountContent, coupon.symbol, context
        )
        return CouponUiModel(
            code = coupon.code,
            discountText = discountText,
            name = coupon.title.ifEmpty { null },
            date = memberCoupon.termShort,
            condition = memberCoupon.condition.ifEmpty { null },
        )
    }

    /**
     * "10%" for a percent coupon (the amount followed by its symbol), "$ 5.5" for an amount in the
     * user's currency (the symbol, then the amount).
     */
    fun discountText(isPercent: Boolean, amountContent: Double, symbol: String, context: Context): String =
        if (isPercent) {
            DecimalFormat("#,###").format(amountContent) + symbol
        } else {
            val amount = if (LocaleHelper.getCurrencyCode(context) in decimalCurrencies) {
                amountContent.formatUpTo2Decimals()
            } else {
                DecimalFormat("#,###").format(amountContent)
            }
            "$symbol $amount"
        }
}

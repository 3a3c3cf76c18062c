package formatters

import android.content.Context
import app.coupon.CouponFormats
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO

/** The discount of a coupon as the coupon cards show it. */
object CouponFormatter {
    /** The older coupon's discount, by the rule of the coupon cards ([CouponFormats.discountText]). */
    fun format(coupon: MemberCouponDTO.Coupon, context: Context): String = CouponFormats.discountText(
        coupon.discountType == MemberCouponDTO.Coupon.DiscountType.PERCENT, coupon.amountContent, coupon.symbol, context
    )
}

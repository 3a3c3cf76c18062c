package app.orderpay

import app.promotion.view.PromotionCardViewData
import checkout.defaults.PaymentInfoViewData
import checkout.defaults.PaymentViewData

/**
 * What the order can be paid with: its payment methods, and the coupons and points it can use
 * with the member's coupon counts and point balance.
 */
data class PaymentInfo(
    val methodGroup: PaymentMethodGroup,
    val couponPoint: PaymentViewData.CouponPoint,
)

data class PaymentMethodGroup(
    val methods: List<PaymentMethod>,
)

/** One payment method; [type] is the code the pay request sends. */
data class PaymentMethod(
    val type: String,
    val name: String,
    val icon: String,
    val promotions: List<PromotionCardViewData>,
)

/**
 * The order's price with the chosen coupon and points: the rows to show in [priceInfo], the points
 * used as display text, the currency and points the pay request sends, and whether points pay the
 * whole amount.
 */
data class PaymentPrice(
    val priceInfo: PaymentInfoViewData,
    val usedPointWithoutSymbol: String,
    val currency: String,
    val usedPoint: Double,
    val isFullPointPayment: Boolean,
)

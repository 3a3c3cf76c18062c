/*
 * Provides a sample coupon card with every field filled, so both optional fields, name and
 * condition, are present.
 */
@file:JvmName("CouponCardViewDataKt")

package kr.co.belrato.core.model.viewData.coupons

val sampleCouponCardViewData = CouponCardViewData(
    code = "",
    discountText = "62%",
    name = "쿠폰명 노출",
    date = "2022.02.24. ~ 2022.02.28",
    condition = "₩100,000 이상 결제 시 사용 가능"
)

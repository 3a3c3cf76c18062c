package kr.co.belrato.core.data.entity.common

/**
 * 쿠폰 하나를 나타내는 entity
 */
data class CouponEntity(
    // 쿠폰 코드
    val code: String = "",
    // 쿠폰 제목
    val title: String = "",
    // 할인금액
    val priceContent: String = "",
    // 쿠폰 만료 날짜
    val endDateTime: String = "",
) {
    companion object {
        /**
         * A null coupon, or one whose code is empty (the default), counts as invalid.
         */
        fun CouponEntity?.isInvalidate() = this == null || code.isEmpty()

        @JvmName("isInvalidateCoupon")
        fun isInvalidate(coupon: CouponEntity?) = coupon.isInvalidate()
    }
}

/*
 * Holds a member's copy of a coupon with its usage dates, status and discount prices. The nested
 * coupon is created once and never replaced.
 */
package kr.co.belrato.waug.model.internal.coupons

class MemberCouponDTO {
    var regDate                     = ""
    var useDate                     = ""
    var expiredDate                 = ""
    var couponStatus                = CouponStatus.USABLE
    val couponStatusDescription     = ""
    var condition                   = ""
    var termShort                   = ""
    var paymentCouponDiscountPrice  = 0.0
    var couponDiscountPrice         = 0.0
    val coupon                      = CouponDTO()

    object CouponStatus {
        const val USABLE      = "USABLE"
        const val USED        = "USED"
        const val EXPIRED     = "EXPIRED"
    }

    /**
     * True only when couponStatus equals USABLE; USED, EXPIRED or any other string give false.
     */
    fun  isAvailable(): Boolean {
        val couponStatus = couponStatus
        return CouponStatus.USABLE == couponStatus
    }

}

/*
 * Holds one member coupon read from a response: its dates, its status, the nested coupon terms,
 * and two discount amounts that can be set after the object is built. Status, discount type and
 * date type are plain strings, checked against the constant holders below. Every field has a
 * default, so a no-argument instance is usable with status USABLE.
 */
package kr.co.belrato.core.data.model.response.members

data class MemberCouponDTO(
    val regDate: String = "",
    val useDate: String = "",
    val expiredDate: String = "",
    val condition: String = "",
    val termShort: String = "",
    val coupon: Coupon = Coupon(),
    val couponStatus: String = "USABLE", // "USABLE", "USED", "EXPIRED"
    val couponStatusDescription: String = ""
) {
    data class Coupon(
        val id: Long = 0,
        val code: String = "",
        val title: String = "",
        val discountType: String = "PRICE", // PRICE, PERCENT
        val amount: Double = 0.0,
        val amountContent: Double = 0.0,
        val symbol: String = "",
        val startDateTime: String = "",
        val endDateTime: String = "",
        val dateType: String = "BOOKING" // BOOKING, PAY, REGISTER
    ) {
        object DiscountType {
            const val PRICE = "PRICE"
            const val PERCENT = "PERCENT"
        }

        object DateType {
            const val BOOKING = "BOOKING"
            const val PAY = "PAY"
            const val REGISTER = "REGISTER"
        }
    }

    object CouponStatus {
        const val USABLE = "USABLE"
        const val USED = "USED"
        const val EXPIRED = "EXPIRED"
    }

    // 생성자 밖의 값이라 equals/hashCode/toString에 포함되지 않음
    var couponDiscountPrice: Double = 0.0
    var paymentCouponDiscountPrice: Double = 0.0

    /**
     * True only for the exact string USABLE; any other or unknown value gives false.
     */
    val isAvailable: Boolean
        get() = couponStatus == CouponStatus.USABLE
}

/*
 * Models a member's coupon as Moshi-parsed JSON, with the coupon's own details nested inside its
 * issuance record; any absent field falls back to an empty string, zero or the listed constant
 * default.
 */
package kr.co.belrato.core.model.dto.members

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberCouponDTO(

  val regDate: String = "",

  val useDate: String = "",

  val expiredDate: String = "",

  val condition: String = "",

  val termShort: String = "",

  val coupon: Coupon = Coupon(),

  val couponStatus: String = CouponStatus.USABLE,

  val couponStatusDescription: String = ""

) {

  /**
   * Expected couponStatus values; the field is a plain String, so values outside these three still
   * parse.
   */
  object CouponStatus {
    const val EXPIRED = "EXPIRED"
    const val USABLE = "USABLE"
    const val USED = "USED"
  }

  @JsonClass(generateAdapter = true)
  data class Coupon(

    val id: Long = 0L,

    val code: String = "",

    val title: String = "",

    val discountType: String = DiscountType.PRICE,

    val amount: Double = 0.0,

    val amountContent: Double = 0.0,

    val symbol: String = "",

    val startDateTime: String = "",

    val endDateTime: String = "",

    val dateType: String = DateType.BOOKING

  ) {

    /**
     * Expected discountType values, kept as strings rather than an enum.
     */
    object DiscountType {
      const val PERCENT = "PERCENT"
      const val PRICE = "PRICE"
    }

    /**
     * Expected dateType values; BOOKING is the default.
     */
    object DateType {
      const val BOOKING = "BOOKING"
      const val PAY = "PAY"
      const val REGISTER = "REGISTER"
    }
  }

}

package coupons

import android.app.Activity
import java.time.LocalDateTime
import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.waug.R

/**
 * The validity line of a coupon offered on a Waus accommodation: "until" its end date (the date
 * part of the ISO date-time the server sends), or the no-expiration text when it has none.
 */
fun CouponDTO.format(activity: Activity): String = when {
    endDateTime.isEmpty() -> activity.getString(R.string.good_detail_coupon_no_expiration)
    else -> activity.getString(
        R.string.good_detail_coupon_by,
        LocalDateTime.parse(endDateTime).toLocalDate()
    )
}

/*
 * Holds a coupon shown on a goods detail page and turns its endDateTime string into a localized
 * expiry label. Each of the three methods returns the no-expiration string when endDateTime is
 * empty, and they differ in how they parse and format a non-empty value.
 */
package kr.co.belrato.waug.model.internal.goods.detail

import android.app.Activity
import java.time.LocalDate
import java.time.LocalDateTime
import kr.co.belrato.waug.R
import kr.co.belrato.core.common.utils.DateTimeUtils as DateFormatUtil

class InGoodCouponModel {
    var code = ""
    var title = ""
    var priceContent = ""
    var endDateTime = ""

    /**
     * Parses endDateTime as an ISO date only. If parsing or formatting fails, runCatching falls
     * back to the raw string, so this method does not throw on a bad value.
     */
    fun endDateContent(activity: Activity) = when {
        endDateTime.isEmpty() -> activity.getString(R.string.good_detail_coupon_no_expiration)
        else -> activity.getString(
            R.string.good_detail_coupon_by,
            runCatching {
                DateFormatUtil.formatDate(
                    LocalDate.parse(endDateTime),
                    activity.getString(R.string.format_user_date)
                )
            }.getOrElse { endDateTime }
        )
    }

    /**
     * Parses endDateTime as an ISO local date-time with no fallback, so a date-only or malformed
     * value throws DateTimeParseException.
     */
    fun endDateContentByRentalCar(activity: Activity) = when {
        endDateTime.isEmpty() -> activity.getString(R.string.good_detail_coupon_no_expiration)
        else -> activity.getString(
            R.string.good_detail_coupon_by,
            DateFormatUtil.formatDateTime(
                LocalDateTime.parse(endDateTime),
                activity.getString(R.string.format_user_date_time)
            )
        )
    }

    /**
     * Passes the LocalDate itself as the format argument, so it appears in its ISO yyyy-MM-dd
     * toString form rather than the user date format. A non-date-time value throws here.
     */
    fun endDateContentByWaus(activity: Activity) = when {
        endDateTime.isEmpty() -> activity.getString(R.string.good_detail_coupon_no_expiration)
        else -> activity.getString(
            R.string.good_detail_coupon_by,
            LocalDateTime.parse(endDateTime).toLocalDate()
        )
    }
}

/*
 * Immutable value holder for one activity booking card, bundling its identifiers, status,
 * reservation details, voucher data and an optional calendar intent.
 */
package app.booking.viewdata

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class BookingByActivityCardViewData(
    val orderGoodsId: Long,
    val activityId: Long,
    val status: BookingStatus,
    val reserveInfo: ReservationItem.Activity2,
    val isCombinedWithRenbevan: Boolean,
    val voucherInfo: VoucherInfoViewData,
    val calendarIntentViewData: CalendarIntentViewData?,
)

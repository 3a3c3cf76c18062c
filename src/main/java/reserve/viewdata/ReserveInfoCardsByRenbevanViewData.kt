package reserve.viewdata

import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class ReserveInfoCardsByRenbevanViewData(
    val bookingNumber: String,
    val bookingId: Long,
    val renbevan: ReservationItem.Renbevan,
    val refundInfo: RefundInfo,
    val calendarIntentViewData: booking.calendar.CalendarIntentViewData,
) {
    /**
     * Renbevan refund text: one reserve line plus a list of further info lines.
     */
    data class RefundInfo(
        val reserveInfo: String,
        val infos: List<String>,
    )
}

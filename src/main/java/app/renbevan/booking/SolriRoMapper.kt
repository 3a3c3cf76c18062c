package app.renbevan.booking

import android.content.Context
import booking.renbevan.SolriRoViewData
import app.booking.status.BookingStatus
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import app.booking.mapping.fromBooking
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus
import reservation.message.toRenbevanEvent

/**
 * Returns null whenever fromBooking yields no summary for this booking; otherwise
 * that summary becomes the item, and the status, title and event all come from the same DTO.
 */
fun SolriRoDTO.toBookingDetail(context: Context): SolriRoViewData? {
    return fromBooking(context, true)?.let { item ->

        SolriRoViewData(
            bookingNumber = this.bookingNum,
            bookingId = this.id,
            status = BookingStatus(
                id = this.sellerBookingId,
                sellerBooking = BookingStatus.SellerBookingItemDetail(
                    label = getRefundOrStatusLabel(
                        context = context,
                        productType = BookingType.RENBEVAN
                    ),
                    status = this.toBookingStatus()
                )
            ),
            reserveInfo = item,
            // The event is only built for bookings without a refund
            calendarIntentViewData = if (this.refundStatus == "none") toRenbevanEvent(context = context) else null
        )
    }
}

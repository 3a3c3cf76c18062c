package app.renbevan.booking

import android.content.Context
import booking.renbevan.SolriRoViewData
import app.booking.status.BookingStatus
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import app.booking.mapping.RenbevanSummaries
import orderstatus2.BookingType
import orderstatus.getRefundOrStatusLabel
import orderstatus.toBookingStatus
import reservation.toRenbevanEvent

/**
 * Returns null whenever RenbevanSummaries.fromBooking yields no summary for this booking; otherwise
 * that summary becomes the item, and the status, title and event all come from the same DTO.
 */
fun SolriRoDTO.toBookingDetail(context: Context): SolriRoViewData? {
    return RenbevanSummaries.fromBooking(this, context, true)?.let { item ->

        SolriRoViewData(
            bookingNum = this.bookingNum,
            id = this.id,
            bookingStatus = BookingStatus(
                bookingId = this.sellerBookingId,
                bookingItemDetail = BookingStatus.SellerBookingItemDetail(
                    statusTitle = getRefundOrStatusLabel(
                        context = context,
                        type = BookingType.RENBEVAN
                    ),
                    status = this.toBookingStatus()
                )
            ),
            item = item,
            // The event is only built for bookings without a refund
            intent = if (this.refundStatus == "none") toRenbevanEvent(context = context) else null
        )
    }
}

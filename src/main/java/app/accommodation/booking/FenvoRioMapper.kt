/*
 * Builds the accommodation booking card from a FenvoRio order. The status pairs sellerBookingId
 * with a label and status from the order-status helpers. The reserve info and the accommodation
 * phone are copied in, and a calendar event is attached only while no refund applies.
 */
package app.accommodation.booking

import android.content.Context
import app.booking.card.BookingByAccommodationCardViewData
import app.booking.mapping.toBookingItem
import app.booking.status.BookingStatus
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus
import reservation.message.toAccommodationEvent

fun FenvoRioDTO.map(
    context: Context
): BookingByAccommodationCardViewData {
    return BookingByAccommodationCardViewData(
        status = BookingStatus(
            id = sellerBookingId,
            sellerBooking = BookingStatus.SellerBookingItemDetail(
                label = getRefundOrStatusLabel(this, context, BookingType.ACCOMMODATION),
                status = toBookingStatus()
            )
        ),
        reserveInfo = toBookingItem(context, true),
        phoneNumber = accommodation.phone,
        calendarIntentViewData = if (refundStatus == "none") {
            // Any refundStatus other than exactly "none" leaves calendarIntentViewData null, so no
            // calendar action is offered.
            toAccommodationEvent(context)
        } else null
    )
}

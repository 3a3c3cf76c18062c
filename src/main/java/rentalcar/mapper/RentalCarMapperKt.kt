/*
 * Builds the rental-car booking card from a TalneVanDTO by combining the reservation model from
 * toUiModel with a status label, booking status, agency phone and an optional calendar event.
 * Returns null whenever toUiModel returns null.
 */
package rentalcar.mapper

import android.content.Context
import app.booking.mapping.toUiModel
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import app.booking.status.BookingStatus
import booking.rentalcar.viewdata.BookingByRentalCarCardViewData
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus
import reservation.message.toRentalCarEvent

fun TalneVanDTO.toRentalCarItem(context: Context): BookingByRentalCarCardViewData ? {
    return this@toRentalCarItem.toUiModel(
        context,
        true
    )?.let { bookingRentalViewItem ->
        val buttonLabel = this@toRentalCarItem.getRefundOrStatusLabel(
            context,
            BookingType.RENTAL_CAR
        )
        // A calendar entry is offered only when refundStatus is exactly "none"; any other value,
        // including a different letter case, leaves it null.
        val calendarIntent =
            if (this@toRentalCarItem.refundStatus == "none") this@toRentalCarItem.toRentalCarEvent(
                context
            ) else null

        // The status id is sellerBookingId, paired with the label and the status derived from this
        // same DTO.
        BookingByRentalCarCardViewData(
            status = BookingStatus(
                id = this@toRentalCarItem.sellerBookingId,
                sellerBooking =
                    BookingStatus.SellerBookingItemDetail(
                    label =
                    buttonLabel,
                    status =
                    this@toRentalCarItem.toBookingStatus()
                )
            ),
            reserveInfo = bookingRentalViewItem,
            agencyPhoneNumber = this@toRentalCarItem.rentalCar.agency.tel,
            calendarIntentViewData = calendarIntent
        )
    }
}

/*
 * Builds fixed preview data for the rental car booking card. A confirmed BookingStatus, a
 * ReservationItem.RentalCar with key-value rows and a calendar entry are combined into one
 * BookingByRentalCarCardViewData. The entry's start and end are computed from one pick-up value,
 * while the card's rows are typed-in text.
 */
package booking.rentalcar.viewdata

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData
import status.StatusType
import java.time.LocalDateTime

/**
 * Sample view data for previews of the rental car booking card: one confirmed three-day rental
 * with an agency phone number and a calendar entry from pick-up to return.
 */
fun previewBookingByRentalCarCardViewData(): BookingByRentalCarCardViewData {
    // The pick-up time has no zone, so the preview is the same on every device.
    val pickUp = LocalDateTime.of(2025, 1, 10, 10, 0)
    // Three days after pick-up at the same 10:00 time. This is the value the "Return" row spells
    // out as text, so the row and this line must be changed together.
    val dropOff = pickUp.plusDays(3)
    // The status label here is the enum constant's name rather than a localized string.
    return BookingByRentalCarCardViewData(
        status = BookingStatus(
            id = "1",
            sellerBooking = BookingStatus.SellerBookingItemDetail(
                label = StatusType.CONFIRMED.name,
                status = StatusType.CONFIRMED,
            ),
        ),
        reserveInfo = ReservationItem.RentalCar(
            bookingId = 1L,
            bookingNumber = "C000000001",
            image = "",
            carName = "Compact car",
            agencyName = "Rental agency",
            address = "Pick-up office",
            reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
                infos = listOf(
                    ReservationItem.ReserveInfoCardInfo.KeyValue(key = "Pick-up", value = "2025-01-10 10:00"),
                    ReservationItem.ReserveInfoCardInfo.KeyValue(key = "Return", value = "2025-01-13 10:00"),
                ),
                salePrice = "0",
            ),
            refundInfo = null,
        ),
        agencyPhoneNumber = "000-0000-0000",
        calendarIntentViewData = CalendarIntentViewData(
            title = "Compact car",
            allDay = false,
            startDateTime = pickUp,
            endDateTime = dropOff,
            location = "Pick-up office",
            description = null,
        ),
    )
}

/*
 * Holds what one rental-car booking card needs: status, reservation, agency phone number, and a
 * calendar entry that may be null.
 */
package booking.rentalcar.viewdata

import app.booking.status.BookingStatus
import booking.calendar.CalendarIntentViewData
import app.reserve.model.ReservationItem

data class BookingByRentalCarCardViewData(
    val status : BookingStatus,
    val reserveInfo : ReservationItem.RentalCar,
    val agencyPhoneNumber : String,
    val calendarIntentViewData: CalendarIntentViewData?
)

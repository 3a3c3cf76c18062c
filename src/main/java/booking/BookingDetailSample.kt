/*
 * Builds one fixed booking for previews. The calendar entry's start and end are LocalDateTime
 * values derived from a single check-in time. The reservation's check-in and check-out are
 * hand-written strings that have to be kept in step with those values. Prices are all "0", the
 * guest list and refund fees are empty, and the coordinates are null.
 */
package booking

import app.location2.LocationViewData
import booking.calendar.CalendarIntentViewData
import status.StatusType
import java.time.LocalDateTime

/**
 * Sample view data for previews of the accommodation booking detail: one confirmed two-night stay
 * with a calendar entry spanning check-in and check-out.
 */
object BookingDetailSample {

    /**
     * Each call returns a new instance; nothing is cached.
     */
    fun sample(): BookingDetailByAccommodationViewData {
        val checkIn = LocalDateTime.of(2025, 1, 10, 15, 0)
        // Adding two days to the 15:00 check-in and setting the hour to 11 gives an 11:00
        // check-out two nights later. The minutes stay 0, as in checkIn.
        val checkOut = checkIn.plusDays(2).withHour(11)
        // The status title is the enum constant's name, not a localized label. accommodationEmail,
        // operatorMsg and the calendar description are left null.
        return BookingDetailByAccommodationViewData(
            status = BookingDetailByAccommodationViewData.Status(
                title = StatusType.CONFIRMED.name,
                type = StatusType.CONFIRMED,
            ),
            reservationNumber = BookingDetailByAccommodationViewData.ReservationNumber(bookingId = "A000000001"),
            reservationInfo = BookingDetailByAccommodationViewData.ReservationInfo(
                reservationDate = "2025-01-01",
                accommodationName = "Hotel A",
                roomInfo = "Double room",
                checkIn = "2025-01-10 15:00",
                checkOut = "2025-01-12 11:00",
                personnel = "2",
                accommodationEmail = null,
                operatorMsg = null,
                accommodationId = 1L,
                phoneNumber = "000-0000-0000",
                calendarIntentData = CalendarIntentViewData(
                    title = "Hotel A",
                    allDay = false,
                    startDateTime = checkIn,
                    endDateTime = checkOut,
                    location = "Hotel A",
                    description = null,
                ),
            ),
            buyerInfo = BookingDetailByAccommodationViewData.BuyerInfo(
                memberName = "Member",
                phoneNum = "000-0000-0000",
                email = "member@example.com",
            ),
            guestInfo = emptyList(),
            location = LocationViewData(
                contentId = 1L,
                address = "Address",
                latitude = null,
                longitude = null,
            ),
            paymentInfo = BookingDetailByAccommodationViewData.PaymentInfo(
                totalPrice = "0",
                totalDiscountPrice = "0",
                couponDiscount = "0",
                usedPoint = "0",
                totalPaymentPrice = "0",
            ),
            refundInfo = BookingDetailByAccommodationViewData.RefundInfo(
                buttonText = null,
                isEnable = false,
                cancelFees = emptyList(),
            ),
        )
    }
}

/*
 * Builds one fixed SolriRoViewData for previews by combining three parts: a confirmed
 * BookingStatus, a ReservationItem.Renbevan trip described only by display texts, and a
 * CalendarIntentViewData. The calendar entry's start and end come from one departure value rather
 * than from those texts.
 */
package booking.renbevan

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData
import status.StatusType
import java.time.LocalDateTime

/**
 * Sample view data for previews of the train booking card: one confirmed trip with a calendar
 * entry spanning its departure and arrival.
 */
object SolriRoSamples {

    /**
     * Each call builds and returns a new instance, and it reads no clock, so every preview gets
     * the same values.
     */
    fun sample(): SolriRoViewData {
        // A LocalDateTime carries no zone, so the calendar entry stays at this wall-clock time
        // whatever zone the device uses.
        val departure = LocalDateTime.of(2025, 1, 10, 9, 0)
        // Derived from departure: 09:00 plus 2 hours and 30 minutes gives 11:30. This matches the
        // hard-coded "2h 30m" and "11:30" texts below, which do not follow it, so a change to
        // either side must be made by hand on the other.
        val arrival = departure.plusHours(2).plusMinutes(30)
        // The status label is the enum constant's name, not a localized string.
        return SolriRoViewData(
            bookingNumber = "R000000001",
            bookingId = 1L,
            status = BookingStatus(
                id = "1",
                sellerBooking = BookingStatus.SellerBookingItemDetail(
                    label = StatusType.CONFIRMED.name,
                    status = StatusType.CONFIRMED,
                ),
            ),
            reserveInfo = ReservationItem.Renbevan(
                departureStationName = "Station A",
                departureTime = "09:00",
                duration = "2h 30m",
                arrivalStationName = "Station B",
                arrivalTime = "11:30",
                reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
                    infos = listOf(
                        ReservationItem.ReserveInfoCardInfo.KeyValue(key = "Date", value = "2025-01-10"),
                        ReservationItem.ReserveInfoCardInfo.KeyValue(key = "Passengers", value = "1"),
                    ),
                    salePrice = "0",
                ),
            ),
            calendarIntentViewData = CalendarIntentViewData(
                title = "Station A - Station B",
                allDay = false,
                startDateTime = departure,
                endDateTime = arrival,
                location = "Station A",
                description = null,
            ),
        )
    }
}

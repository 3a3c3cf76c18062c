package app.renbevan.bookings.detail.model

import app.reservation.BookingDetailViewData
import booking.calendar.CalendarIntentViewData
import status.StatusType
import java.time.LocalDateTime

/**
 * Sample train booking detail for previews: one confirmed, refundable one-way trip with a calendar
 * entry from departure to arrival.
 */
val reservation: BookingDetailViewData = BookingDetailViewData(
    status = BookingDetailViewData.Status(
        title = StatusType.CONFIRMED.name,
        type = StatusType.CONFIRMED,
    ),
    reservationNumber = BookingDetailViewData.ReservationNumber(bookingId = "R000000001"),
    reservationInfo = BookingDetailViewData.ReservationInfo(
        departureDate = "2025-01-10",
        departureTime = "09:00",
        departureStation = "Station A",
        arrivalTime = "11:30",
        arrivalStation = "Station B",
        personnel = "1",
        seat = "1A",
        operatorMsg = null,
        calendarIntentData = CalendarIntentViewData(
            title = "Station A - Station B",
            allDay = false,
            startDateTime = LocalDateTime.of(2025, 1, 10, 9, 0),
            endDateTime = LocalDateTime.of(2025, 1, 10, 11, 30),
            location = "Station A",
            description = null,
        ),
    ),
    buyerInfo = BookingDetailViewData.BuyerInfo(
        memberName = "Name",
        phoneNum = "010-0000-0000",
        email = "name@example.com",
    ),
    passengerInfo = BookingDetailViewData.PassengerInfo(
        name = "Name",
        birth = "2000-01-01",
        phone = "010-0000-0000",
        email = "name@example.com",
    ),
    refundInfo = BookingDetailViewData.RefundInfo(
        buttonText = null,
        isEnable = false,
        messagesByRefundCancelling = emptyList<String>(),
        refundInfos = BookingDetailViewData.RefundInfo.RefundInfos(
            refundInfos = emptyList<String>(),
            refundSubInfos = emptyList<BookingDetailViewData.RefundInfo.RefundInfos.RefundSubInfo>(),
            cancelFees = emptyList<BookingDetailViewData.RefundInfo.RefundInfos.CancelFee>(),
        ),
        refundDialog = BookingDetailViewData.RefundInfo.RefundDialog(
            cancelFee = "0",
            cancelInfos = emptyList<String>(),
        ),
    ),
)

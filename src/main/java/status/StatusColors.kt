package status

import app.booking.status.BookingStatus

/** The status a sample booking card carries: no seller id, no label, a state the app doesn't know. */
val default: BookingStatus = BookingStatus(
    id = "",
    sellerBooking = BookingStatus.SellerBookingItemDetail(
        label = "",
        status = StatusType.ETC,
    ),
)

package app.booking.status

import status.StatusType

/**
 * Status shown on a booking card: the seller's booking id with its status label and type.
 */
data class BookingStatus(
    val id: String,
    val sellerBooking: SellerBookingItemDetail,
) {
    data class SellerBookingItemDetail(
        val label: String,
        val status: StatusType,
    )
}

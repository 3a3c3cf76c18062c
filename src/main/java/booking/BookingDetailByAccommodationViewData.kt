/*
 * Holds the display values for one accommodation booking's detail, grouped into nested data
 * classes for status, reservation, buyer, guests, location, payment and refund; there is no logic,
 * only data class equality and copy.
 */
package booking

import booking.calendar.CalendarIntentViewData
import app.location2.LocationViewData
import status.StatusType
import accommodation.refund.RefundPolicyViewData

data class BookingDetailByAccommodationViewData(
    val status: Status,
    val reservationNumber: ReservationNumber,
    val reservationInfo: ReservationInfo,
    val buyerInfo: BuyerInfo,
    val guestInfo: List<GuestInfo>,
    val location: LocationViewData,
    val paymentInfo: PaymentInfo,
    val refundInfo: RefundInfo,
) {
    data class Status(val title: String, val type: StatusType)

    data class ReservationNumber(val bookingId: String)

    /**
     * Only accommodationEmail, operatorMsg and calendarIntentData are nullable, so they may be
     * absent; the others always hold a value.
     */
    data class ReservationInfo(
        val reservationDate: String,
        val accommodationName: String,
        val roomInfo: String,
        val checkIn: String,
        val checkOut: String,
        val personnel: String,
        val accommodationEmail: String?,
        val operatorMsg: String?,
        val accommodationId: Long,
        val phoneNumber: String,
        val calendarIntentData: CalendarIntentViewData?,
    )

    data class BuyerInfo(
        val memberName: String,
        val phoneNum: String,
        val email: String,
    )

    data class GuestInfo(
        val name: String,
        val phone: String,
        val email: String,
    )

    /**
     * Amounts and points are held as ready-formatted strings, so no arithmetic happens on them
     * here.
     */
    data class PaymentInfo(
        val totalPrice: String,
        val totalDiscountPrice: String,
        val couponDiscount: String,
        val usedPoint: String,
        val totalPaymentPrice: String,
    )

    /**
     * buttonText may be null regardless of isEnable, since the two are independent fields;
     * cancelFees reuses the refund policy's fee type.
     */
    data class RefundInfo(
        val buttonText: String?,
        val isEnable: Boolean,
        val cancelFees: List<RefundPolicyViewData.CancelFee>,
    )
}

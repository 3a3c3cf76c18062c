/*
 * Holds one booking's details as an immutable tree of data classes, split into status, booking
 * number, trip, buyer, passenger and refund sections. The nested types carry no logic beyond
 * data-class equality, copy and toString.
 */
package app.reservation

import booking.calendar.CalendarIntentViewData
import status.StatusType
import java.io.Serializable

data class BookingDetailViewData(
    val status: Status,
    val reservationNumber: ReservationNumber,
    val reservationInfo: ReservationInfo,
    val buyerInfo: BuyerInfo,
    val passengerInfo: PassengerInfo,
    val refundInfo: RefundInfo,
) {
    data class Status(
        val title: String,
        val type: StatusType,
    )

    data class ReservationNumber(val bookingId: String)

    /**
     * Apart from the two nullable fields operatorMsg and calendarIntentData, every trip value is a
     * non-null String.
     */
    data class ReservationInfo(
        val departureDate: String,
        val departureTime: String,
        val departureStation: String,
        val arrivalTime: String,
        val arrivalStation: String,
        val personnel: String,
        val seat: String,
        val operatorMsg: String?,
        val calendarIntentData: CalendarIntentViewData?,
    )

    data class BuyerInfo(
        val memberName: String,
        val phoneNum: String,
        val email: String,
    )

    data class PassengerInfo(
        val name: String,
        val birth: String,
        val phone: String,
        val email: String,
    )

    /**
     * The lists are typed List<*>, so their elements come back as Any? and must be cast before
     * use. buttonText may be null even when isEnable is true.
     */
    data class RefundInfo(
        val buttonText: String?,
        val isEnable: Boolean,
        val messagesByRefundCancelling: List<*>,
        val refundInfos: RefundInfos,
        val refundDialog: RefundDialog,
    ) {
        data class RefundInfos(
            val refundInfos: List<*>,
            val refundSubInfos: List<*>,
            val cancelFees: List<*>,
        ) {
            data class RefundSubInfo(
                val title: String,
                val infos: List<*>,
            )

            /**
             * CancelFee alone implements java.io.Serializable, so it can be passed where a
             * Serializable is required, while its enclosing types cannot.
             */
            data class CancelFee(
                val limitDate: String,
                val refundAmount: String,
                val cancellationFeeAmount: String,
            ) : Serializable
        }

        data class RefundDialog(
            val cancelFee: String,
            val cancelInfos: List<*>,
        )
    }
}

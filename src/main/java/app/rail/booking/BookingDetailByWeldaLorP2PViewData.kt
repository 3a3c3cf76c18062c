/*
 * Holds the data for showing one rail booking's details as Kotlin data classes with no logic of
 * their own. The top-level class groups the booking's number and id, ticket usage info, a list of
 * legs, refund state, the booker's contact details and payment totals. Each leg nests per-segment
 * traveler seat rows down to a label of status and color. Prices, dates and times are typed as
 * String, so any calculation or formatting must happen before these objects are built.
 */
package app.rail.booking

import booking.calendar.CalendarIntentViewData
import ticketing.HowToUse

data class BookingDetailByWeldaLorP2PViewData(
    val bookingNumber: String,
    val bookingId: Long,
    val ticketingOptionViewData: HowToUse,
    val legs: List<Leg>,
    val refundInfo: RefundInfo,
    val reservationPersonInfo: ReservationPersonInfo,
    val paymentInfo: PaymentInfo
) {

    /**
     * segmentInfos is typed List<Any>, so its elements get no type checks here, and travelerCount
     * and segmentCount are plain Ints that nothing here checks against the lists' sizes.
     */
    data class Leg(
        val title: String,
        val departureDate: String,
        val departureTime: String,
        val departureStation: String,
        val arrivalTime: String,
        val arrivalStation: String,
        val travelerCount: Int,
        val segmentCount: Int,
        val duration: String,
        val offerStatus: String,
        val legCode: String,
        val segmentInfos: List<Any>,
        val travelerSeatInfo: TravelerSeatInfo,
        val isShowAddCalenderButton: Boolean,
        val calendarIntentViewData: CalendarIntentViewData,
        // The comfort category of the leg's seats and the ticket conditions; empty when unknown.
        val seatClass: String = "",
        val information: String = ""
    ) {

        data class TravelerSeatInfo(
            val segments: List<Segment>
        ) {
            /**
             * A segment carries its own times and stations, separate from those of the enclosing
             * leg.
             */
            data class Segment(
                val index: String,
                val departure: String,
                val vehicleLogo: String,
                val trainName: String,
                val departureTime: String,
                val departureStation: String,
                val arrivalTime: String,
                val arrivalStation: String,
                val travelers: List<Traveler>
            ) {
                data class Traveler(
                    val label: Label,
                    val name: String,
                    val travelerType: String,
                    val seatName: String
                ) {
                    data class Label(
                        val status: String,
                        val color: String
                    )
                }
            }
        }
    }


    data class PaymentInfo(
        val totalPrice: String,
        val travelerPayments: List<TravelerPayment>,
        val bookingFee: String,
        val totalDiscountPrice: String,
        val couponDiscount: String,
        val pointDiscount: String,
        val totalPaymentPrice: String
    ) {
        /**
         * Gives a count and a price for each traveler type, both set by the caller and not
         * computed here.
         */
        data class TravelerPayment(
            val travelerType: String,
            val count: Int,
            val price: String
        )
    }

    /**
     * isAllPossibleCancel is a Boolean held beside the two status strings, with no rule here
     * linking it to them.
     */
    data class RefundInfo(
        val refundAbleType: String,
        val isAllPossibleCancel: Boolean,
        val refundStatus: String
    )

    data class ReservationPersonInfo(
        val memberName: String,
        val phoneNum: String,
        val email: String
    )
}

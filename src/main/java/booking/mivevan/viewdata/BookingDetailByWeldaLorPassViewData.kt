/*
 * Immutable data holder for a WeldaLorPass booking detail screen, grouping the booking id,
 * reservation summary, usage instructions, travelers, refund, booker and payment sections. Nearly
 * every displayed value is a String, so prices, dates, ages and counts must be formatted before
 * construction. Nested types exist only to structure these sections.
 */
package booking.mivevan.viewdata

import status.StatusType
import howtouse.HowToUse
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO

data class BookingDetailByWeldaLorPassViewData(
    val reservationNumber: ReservationNumber,
    val reservationInfo: ReservationInfo,
    val howToUse: HowToUse,
    val travelersInfo: List<Traveler>,
    val refundInfo: RefundInfo,
    val reservePersonInfo: ReservePersonInfo,
    val paymentInfo: PaymentInfo
){
    data class ReservationNumber(
        val bookingId:String
    )
    data class ReservationInfo(
        val pass: String,
        val kind: String,
        val seat: String,
        val expirationDate: String,
        val personnel: String,
        val passInfo: PassInfo
    ){
        data class PassInfo(
            val label: String,
            val conditions: List<PassOffersDTO.Product.Ticket.Offer.Condition>,
        )
    }

    /**
     * Carries both a display name and separate first and last names; passportNumber may be null,
     * and mobileReference defaults to null so callers can omit it.
     */
    data class Traveler(
        val travelerId: Long,
        val isLeader: Boolean,
        val status: Status,
        val name:String,
        val age:String,
        val firstName:String,
        val lastName:String,
        val birthday:String,
        val gender: String,
        val nationality: String,
        val passportNumber: String?,
        val mobileReference: String? = null,
        val price: String,
        val refundAbleType: String,
    ){
        data class Status(
            val status: String,
            val type: StatusType
        )
    }

    data class RefundInfo(
        val refundAbleType: String,
    )
    data class ReservePersonInfo(
        val memberName: String,
        val phoneNum: String,
        val email: String,
    )
    data class PaymentInfo(
        val totalPrice: String,
        val travelerPayments: List<TravelerPayment>,
        val bookingFee: String,
        val totalDiscountPrice: String,
        val couponDiscount: String,
        val pointDiscount: String,
        val totalPaymentPrice: String,
    ){
        /**
         * count is numeric while price stays preformatted text.
         */
        data class TravelerPayment(
            val travelerType:String,
            val count :Int,
            val price :String,
        )
    }

}

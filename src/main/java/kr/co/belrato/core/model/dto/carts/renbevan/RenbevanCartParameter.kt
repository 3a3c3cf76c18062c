/*
 * Holds the cart parameters for a train reservation: passenger contact details, head counts,
 * prices, the booked items, their seats and a list of areas. It extends BaseCartParameterDTO.
 * Every constructor field has an empty, zero or empty-list default, so an instance can be built
 * with any subset of values. ReserveItem keeps dates and times as compact strings and turns them
 * into LocalDateTime values or colon-separated clock text when read.
 */
package kr.co.belrato.core.model.dto.carts.renbevan

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kr.co.belrato.core.data.model.response.members.carts.bases.BaseCartParameterDTO

data class RenbevanCartParameter(
    val goodsReservationNumber: String = "",
    val reservationSeqNumber: String = "",
    val resultValue: String = "",
    val passengerName: String = "",
    val birthDate: String = "",
    val phone: String = "",
    val email: String = "",
    val adultCount: Int = 0,
    val childCount: Int = 0,
    val salePrice: Double = .0,
    val maxBenefitPrice: Double = .0,
    val extraBenefitPrice: Double = .0,
    val totalPrice: Double = .0,
    val percentageDiscount: Int = 0,
    val paymentDeadline: String = "",
    val reservationItemList: List<ReserveItem> = emptyList(),
    val trainSeatList: List<TrainSeat> = emptyList(),
    val areas: List<Area> = emptyList(),
    val promotionText: String = "",
    val refundInfo: String = "",
): BaseCartParameterDTO() {
    data class ReserveItem(
        val goodsConstructGroupName: String = "",
        val reserveGoodsItemSeqNumber: String = "",
        val goodsConstructItemName: String = "",
        val departureStationName: String = "",
        val arrivalStationName: String = "",
        val trainGroupName: String = "",
        val roomClassName: String = "",
        val utilizeTermContent: String = "",
        val departureDate: String = "",
        val arrivalDate: String = "",
        val departureTime: String = "",
        val arrivalTime: String = "",
        val passengerTypeName: String = "",
        val reservationQuantity: Int = 0,
        val tripPersonNumber: Int = 0,
        val reservationStatusCode: String = "",
        val reservationStatusName: String = ""
    ) {
        /**
         * Joins departureDate and departureTime, then parses the result as yyyyMMddHHmm, so both
         * parts must be present and digit-only. With the default empty strings, this throws
         * DateTimeParseException.
         */
        val departureLocalDateTime
            get(): LocalDateTime = LocalDateTime.from(
                DateTimeFormatter.ofPattern("yyyyMMddHHmm").parse("$departureDate$departureTime"))
        /**
         * Reads departureTime as HHmm and writes it back as HH:mm, so "0930" becomes "09:30". Any
         * value that is not four valid clock digits throws.
         */
        val departureTimeText
            get(): String = DateTimeFormatter.ofPattern("HHmm").let {
                DateTimeFormatter.ofPattern("HH:mm").format(it.parse(departureTime))
            }
        /**
         * Follows the same parsing rules as departureLocalDateTime, applied to the arrival fields.
         */
        val arrivalLocalDateTime
            get(): LocalDateTime = LocalDateTime.from(
                DateTimeFormatter.ofPattern("yyyyMMddHHmm").parse("$arrivalDate$arrivalTime"))
        val arrivalTimeText
            get(): String = DateTimeFormatter.ofPattern("HHmm").let {
                DateTimeFormatter.ofPattern("HH:mm").format(it.parse(arrivalTime))
            }
    }

    data class TrainSeat(
        val reserveGoodsItemSeqNumber: String = "",
        val runDate: String = "",
        val trainNumber: String = "",
        val seatCarNumber: String = "",
        val seatNumber: String = ""
    )

    data class Area(
        var id: Long = 0L,
        var title: String = "",
    )

    /**
     * Joins seat numbers in list order, so seats 3A and 3B give "3A, 3B". An empty seat list gives
     * empty text.
     */
    val seatNumberText get() = trainSeatList.joinToString(", ") { it.seatNumber }
}

/*
 * Holds a cart entry for a train reservation: passenger details, head counts, prices, a payment
 * deadline, and lists of reserved items, train seats and areas. Every field defaults to an empty
 * string, zero or an empty list, so a partly filled instance can still be built. The class joins
 * seat numbers into one display string. Each reserved item parses its compact date and time
 * strings into display text and LocalDateTime values, and those parses throw if the strings do not
 * fit the expected digit patterns.
 */
package kr.co.belrato.core.data.model.response.members.carts.renbevan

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
    val salePrice: Double = 0.0,
    val maxBenefitPrice: Double = 0.0,
    val extraBenefitPrice: Double = 0.0,
    val totalPrice: Double = 0.0,
    val percentageDiscount: Int = 0,
    val paymentDeadline: String = "",
    val reservationItemList: List<ReserveItem> = emptyList(),
    val trainSeatList: List<TrainSeat> = emptyList(),
    val areas: List<Area> = emptyList()
) : BaseCartParameterDTO() {

    /**
     * 좌석 번호 텍스트 반환
     *
     * @return 좌석 번호 텍스트
     */
    fun getSeatNumberText(): String {
        // An empty seat list gives an empty string; seats "12A" and "12B" give "12A, 12B".
        return trainSeatList.joinToString(", ") { it.seatNumber }
    }

    /**
     * Dates and times stay as raw strings and are parsed again on every read of the accessors
     * below, since no result is cached.
     */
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

        // The departure and arrival time texts, under the property names the reservation summary reads.
        @get:JvmName("departureTimeTextValue") val departureTimeText: String get() = getDepartureTimeText()
        /**
         * The JvmName renames are needed because each getter would otherwise compile to the same
         * JVM signature as the matching get…() function below.
         */
        @get:JvmName("arrivalTimeTextValue") val arrivalTimeText: String get() = getArrivalTimeText()
        // The departure and arrival date-times, under the property names the duration text reads.
        @get:JvmName("departureLocalDateTimeValue") val departureLocalDateTime: LocalDateTime get() = getDepartureLocalDateTime()
        @get:JvmName("arrivalLocalDateTimeValue") val arrivalLocalDateTime: LocalDateTime get() = getArrivalLocalDateTime()

        /**
         * 출발 시간 텍스트 반환
         *
         * @return 출발 시간 텍스트
         */
        fun getDepartureTimeText(): String {
            // The time must be exactly four digits: "0930" parses with "HHmm" and formats as
            // "09:30", while an empty or malformed string throws DateTimeParseException.
            val time = DateTimeFormatter.ofPattern("HHmm").parse(departureTime)
            return DateTimeFormatter.ofPattern("HH:mm").format(time)
        }

        /**
         * 도착 시간 텍스트 반환
         *
         * @return 도착 시간 텍스트
         */
        fun getArrivalTimeText(): String {
            // This is the same conversion as for departure, so "1745" becomes "17:45".
            val time = DateTimeFormatter.ofPattern("HHmm").parse(arrivalTime)
            return DateTimeFormatter.ofPattern("HH:mm").format(time)
        }

        /**
         * 출발 날짜 및 시간 반환
         *
         * @return 출발 날짜 및 시간
         */
        fun getDepartureLocalDateTime(): LocalDateTime {
            // The date must be eight digits and the time four, giving a twelve-digit string; with
            // a time of "0930", the result's time part is 09:30.
            val dateTime = "$departureDate$departureTime"
            return LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmm").parse(dateTime))
        }

        /**
         * 도착 날짜 및 시간 반환
         *
         * @return 도착 날짜 및 시간
         */
        fun getArrivalLocalDateTime(): LocalDateTime {
            // Arrival is parsed on its own, so an overnight trip depends on arrivalDate already
            // holding the next day.
            val dateTime = "$arrivalDate$arrivalTime"
            return LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmm").parse(dateTime))
        }
    }

    /**
     * getSeatNumberText reads only seatNumber; the other fields are carried unchanged.
     */
    data class TrainSeat(
        val reserveGoodsItemSeqNumber: String = "",
        val runDate: String = "",
        val trainNumber: String = "",
        val seatCarNumber: String = "",
        val seatNumber: String = ""
    )

    /**
     * Area is the only nested type with var fields, so its id and title can be reassigned after
     * construction.
     */
    data class Area(
        var id: Long = 0,
        var title: String = ""
    )
}

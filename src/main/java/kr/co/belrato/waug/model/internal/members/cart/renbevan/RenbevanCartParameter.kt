/*
 * Carries the data of a train reservation that is being put into the cart, and builds the display
 * text for it from string resources: the passenger counts, the car and seat numbers, the price and
 * the promotion. The nested ReserveItem turns compact date and time strings into formatted dates,
 * clock times and a travel duration. The seat text methods read from TrainSeat entries. Every
 * field is mutable and starts empty or zero, so the fields must be filled before the text methods
 * run, because the date and time parsers throw on empty strings.
 */
package kr.co.belrato.waug.model.internal.members.cart.renbevan

import android.app.Activity
import android.content.Context

import java.text.DecimalFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.cart.bases.BaseCartParameterModel
import kr.co.belrato.waug.util.Util

/**
 * 코레일 예매 상품을 장바구니에 담기 위해 파라미터를 넘기기 위한 객체
 */
class RenbevanCartParameter: BaseCartParameterModel() {

    var goodsReservationNumber: String = "" // 물품구성번호
    var reservationSeqNumber: String = "" // 물품예비예약번호
    var adultCount: Int = 0 // 화면에 노출할 어른 수
    var childCount: Int = 0 // 화면에 노출할 아이 수
    var resultValue: String = "" // 처리결과
    var passengerName: String = "" // 성명
    var birthDate: String = "" // 생년월일
    var phone: String = "" // 핸드폰번호
    var email: String = "" // 이메일
    var salePrice: Double = 0.0 // 판매가
    var maxBenefitPrice: Double = 0.0 // 최대혜택금액
    var extraBenefitPrice: Double = 0.0 // 기타혜택금액
    var percentageDiscount: Int = 0 // 할인율
    var totalPrice: Double = 0.0 // 결제금액
    var paymentDeadline: String = "" // 결제기한

    var reservationItemList: ArrayList<ReserveItem> = ArrayList() // 예매 목록
    var trainSeatList: ArrayList<TrainSeat> = ArrayList() // 예매 좌석 및 열차 정보

    var areas: ArrayList<AreaModel> = ArrayList()

    /**
     * 승객 구성 텍스트
     * @param context [Context]
     * @return [String]
     */
    fun getPassengersText(context: Context): String {
        val sb = StringBuilder()
        // The adult count is always written, even when it is zero. The child part is added only
        // when childCount > 0, so 2 adults and 0 children gives just the adult term followed by 2.
        sb.append(context.getString(R.string.term_adult)).append(" ").append(adultCount)
        if (childCount > 0) {
            sb.append(", ")
            sb.append(context.getString(R.string.term_child)).append(" ").append(childCount)
        }
        return sb.toString()
    }

    /**
     * 객차
     * @param context [Context]
     * @return [String]
     */
    fun getSeatCarNumberText(context: Context): String {
        // Only the first seat's car number is used. An empty list gives an empty string, which
        // toInt rejects, so the empty value reaches the resource unchanged.
        var seatCarNumber = if(trainSeatList.isEmpty()) "" else trainSeatList[0].seatCarNumber

        try {
            val decimalFormat = DecimalFormat("0")
            // Going through toInt drops leading zeros, so "03" becomes "3". A value that is not
            // numeric falls into the ignored catch and keeps its raw text.
            seatCarNumber = decimalFormat.format(seatCarNumber.toInt())
        } catch (_: Exception) {}

        return context.getString(R.string.term_car_number, seatCarNumber)
    }
    /**
     * 객차 + 좌석 정보
     * @param context [Context]
     * @return [String]
     */
    fun getSeatInfoText(context: Context): String {
        val sb = StringBuilder()
        sb.append(getSeatCarNumberText(context))
        sb.append(" ")

        // The seat numbers are separated by commas with none after the last one, so seats "5A" and
        // "5B" give the car text followed by "5A, 5B".
        trainSeatList.forEachIndexed { index, trainSeat ->
            sb.append(trainSeat.seatNumber)
            if(index != trainSeatList.size - 1) sb.append(", ")
        }

        return sb.toString()
    }

    /**
     * 좌석 번호 세팅
     * @return [String]
     */
    fun getSeatNumberText(): String {
        return trainSeatList.joinToString(", "){ it.seatNumber }
    }

    /**
     * 가격 정보 텍스트
     * @param activity [Activity]
     * @return [String]
     */
    fun getPriceText(activity: Activity): String {
        return Util.priceText(activity, totalPrice)
    }

    /**
     * 프로모션 정보 텍스트 (혜택 금액 + 할인율)
     * @param activity [Activity]
     * @return [String]
     */
    fun getPromotionText(activity: Activity): String {
        // The benefit amount gets thousand separators, and the discount gets a percent sign, so 15
        // becomes "15%".
        return activity.getString(R.string.msg_renbevan_promotion_full_text, Util.thousandComma(maxBenefitPrice), "${percentageDiscount}%")
    }

    // 예매목록 객체
    inner class ReserveItem {
        var reservationQuantity: Int = 0 //예매수량
        var tripPersonNumber: Int = 0 //여행인원수
        var goodsConstructGroupName: String = "" //물품구성그룹명
        var reserveGoodsItemSeqNumber: String = "" // 물품예비예약번호
        var goodsConstructItemName: String = "" // 상품명
        var departureStationName: String = "" // 출발역명
        var arrivalStationName: String = "" // 도착역명
        var trainGroupName: String = "" // 열차종류
        var roomClassName: String = "" // 객실등급
        var utilizeTermContent: String = ""
        var departureDate: String = ""
        var arrivalDate: String = ""
        var departureTime: String = ""
        var arrivalTime: String = ""
        var passengerTypeName: String = ""
        var reservationStatusCode: String = ""
        var reservationStatusName: String = ""

        /**
         * departureDate -> DateTime
         */
        fun getDepartureDateText(context: Context): String {
            // departureDate must be eight digits in yyyyMMdd form, or a DateTimeParseException is
            // thrown. The output pattern comes from a localized resource.
            val dateTime = LocalDate.from(DateTimeFormatter.ofPattern("yyyyMMdd").parse(departureDate))
            return DateTimeFormatter.ofPattern(context.getString(R.string.format_full_year_month_date_days)).format(dateTime)
        }

        /**
         * 출발 시간 텍스트 24시간제: HH:mm
         * @return [String]
         */
        fun getDepartureTimeText(): String {
            val dateParser = DateTimeFormatter.ofPattern("HHmm")
            val dateForm = DateTimeFormatter.ofPattern("HH:mm")
            // "0930" becomes "09:30". Malformed or empty input throws, since nothing here catches
            // the error.
            return dateForm.format(dateParser.parse(departureTime))
        }

        /**
         * 도착 시간 텍스트 24시간제: HH:mm
         * @return [String]
         */
        fun getArrivalTimeText(): String {
            val dateParser = DateTimeFormatter.ofPattern("HHmm")
            val dateForm = DateTimeFormatter.ofPattern("HH:mm")
            return dateForm.format(dateParser.parse(arrivalTime))
        }

        /**
         * 소요시간
         * @return [String]
         */
        fun getDiffTimeText(activity: Activity): String {
            // HOURS.between counts whole hours and drops the rest, while the total minutes mod 60
            // gives what is left over. For example, 0930 to 1145 on the same day is 135 minutes,
            // which gives 2 hours and 15 minutes. Arrival and departure are parsed again on each
            // call.
            val diffHour = ChronoUnit.HOURS.between(getDepartureLocalDateTime(), getArrivalLocalDateTime())
            val diffMinute = ChronoUnit.MINUTES.between(getDepartureLocalDateTime(), getArrivalLocalDateTime()) % 60L

            val sb = StringBuilder()
            // Under an hour, only minutes are shown. An exact number of hours shows hours only.
            // Otherwise both are shown, with the minutes padded to two digits, so 2 hours 5
            // minutes shows as 2 and 05.
            if (diffHour == 0L) {
                sb.append(activity.getString(R.string.term_diff_minute, diffMinute.toString()))
            } else if (diffMinute == 0L) {
                sb.append(activity.getString(R.string.term_diff_hour, diffHour.toString()))
            } else {
                sb.append(activity.getString(R.string.term_diff_hour, diffHour.toString()))
                sb.append(" ").append(activity.getString(R.string.term_diff_minute, DecimalFormat("00").format(diffMinute)))
            }
            return sb.toString()
        }

        /**
         * 도착 -> LocalDateTime
         * @return [LocalDateTime]
         */
        private fun getArrivalLocalDateTime(): LocalDateTime {
            // The date and time strings are joined into twelve digits for yyyyMMddHHmm. Because
            // the arrival has its own date, a trip that runs past midnight still gives a positive
            // difference.
            return LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmm").parse(arrivalDate+arrivalTime))
        }

        /**
         * 출발 -> LocalDateTime
         * @return [LocalDateTime]
         */
        private fun getDepartureLocalDateTime(): LocalDateTime {
            return LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmm").parse(departureDate+departureTime))
        }

    }

    // 예매 좌석 객체
    inner class TrainSeat {
        var reserveGoodsItemSeqNumber: String = ""
        var runDate: String = ""
        var trainNumber: String = ""
        var seatCarNumber: String = ""
        var seatNumber: String = ""
    }

    /**
     * Unlike ReserveItem and TrainSeat, this class is not inner, so it can be created without an
     * enclosing parameter object.
     */
    class AreaModel {
        var id: Long = 0
        var title: String = ""
    }

}

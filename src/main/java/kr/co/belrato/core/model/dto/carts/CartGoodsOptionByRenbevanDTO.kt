package kr.co.belrato.core.model.dto.carts

import com.squareup.moshi.JsonClass
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/* 상품 옵션 데이터 (코레일 예약 기준) */
@JsonClass(generateAdapter = true)
data class CartGoodsOptionByRenbevanDTO(
    val goodsReservationNumber: String = "",    // 장바구니 번호
    val reservationSeqNumber: String = "",      // 예약순번
    val resultValue: String = "",               // 결과값
    val passengerName: String = "",             // 탑승자명
    val birthDate: String = "",                 // 예약자 생년월일
    val phone: String = "",                     // 상품 예약 휴대전화 번호
    val email: String = "",                     // 상품 예약 이메일
    val adultCount: Int = 0,                    // 성인 수
    val childCount: Int = 0,                    // 어린이 수
    val salePrice: Double = 0.0,            // 판매 금액
    val maxBenefitPrice: Double = 0.0,      // 최대 혜택 금액
    val extraBenefitPrice: Double = 0.0,    // 추가 혜택 금액
    val totalPrice: Double = 0.0,           // 총 가격
    val percentageDiscount: Int = 0,           // 할인율
    val paymentDeadline: String = "",           // 결제 기한 일시
    val reservationItemList: List<ReserveItem> = emptyList(), // 구성 아이템 목록
    val trainSeatList: List<TrainSeat> = emptyList(),           // 좌석 목록
    val areas: List<Area> = emptyList(),     // 지역 목록
    val promotionText: String = "",             // 프로모션 텍스트
    val refundInfo: String = "",                // 환불 정보
): CartGoodsOption() {
    /* 좌석 번호 (쉼표 및 공백으로 구분) */
    val seatNumberText: String
        get() = trainSeatList.joinToString(", ") { it.seatNumber }

    /**
     * The date and time getters parse the raw strings again on each access. Dates must be yyyyMMdd
     * and times HHmm, because they are concatenated and read as one twelve-digit value.
     */
    @JsonClass(generateAdapter = true)
    data class ReserveItem(
        val goodsConstructGroupName: String = "",       // 상품 구성 항목 그룹명
        val reserveGoodsItemSeqNumber: String = "",     // 상품 예약 순번
        val goodsConstructItemName: String = "",        // 상품 구성 아이템명
        val departureStationName: String = "",          // 출발 역명
        val arrivalStationName: String = "",            // 도착 역명
        val trainGroupName: String = "",                // 열차 그룹명
        val roomClassName: String = "",                 // 객실 클래스명
        val utilizeTermContent: String = "",            // 이용 기간 내용
        val departureDate: String = "",                 // 출발 일자
        val arrivalDate: String = "",                   // 도착 일자
        val departureTime: String = "",                 // 출발 시간
        val arrivalTime: String = "",                   // 도착 시간
        val passengerTypeName: String = "",             // 승객 유형명
        val reservationQuantity: Int = 0,                 // 예약 수량
        val tripPersonNumber: Int = 0,                    // 여행 인원 수
        val reservationStatusCode: String = "",         // 예약 상태 코드
        val reservationStatusName: String = ""          // 예약 상태 명
    ) {
        /* 출발 date time */
        val departureLocalDateTime: LocalDateTime
            get() = LocalDateTime.from(
                DateTimeFormatter.ofPattern("yyyyMMddHHmm")
                    .parse(departureDate + departureTime)
            )

        /* 출발 time */
        val departureTimeText: String
            get() {
                // Input is four digits, hour then minute, with no separator.
                val displayFormat = DateTimeFormatter.ofPattern("HHmm")
                val outputFormat = DateTimeFormatter.ofPattern("HH:mm")
                // "0930" becomes "09:30". An empty or malformed departureTime throws
                // DateTimeParseException on every read, so the default "" must be filled before
                // this is used.
                return outputFormat.format(displayFormat.parse(departureTime))
            }

        /* 도착 date time */
        val arrivalLocalDateTime: LocalDateTime
            get() = LocalDateTime.from(
                DateTimeFormatter.ofPattern("yyyyMMddHHmm")
                    .parse(arrivalDate + arrivalTime)
            )

        /* 도착 time */
        val arrivalTimeText: String
            get() {
                // Arrival time is also expected as four digits, hour then minute.
                val displayFormat = DateTimeFormatter.ofPattern("HHmm")
                val outputFormat = DateTimeFormatter.ofPattern("HH:mm")
                // Same as the departure getter: "1845" becomes "18:45", and an empty arrivalTime
                // throws DateTimeParseException.
                return outputFormat.format(displayFormat.parse(arrivalTime))
            }

    }

    /**
     * seatNumber feeds seatNumberText, so seats "3A" and "3B" give "3A, 3B", and an empty list
     * gives "".
     */
    @JsonClass(generateAdapter = true)
    data class TrainSeat(
        val reserveGoodsItemSeqNumber: String = "",         // 예약 순번
        val runDate: String = "",                           // 운행 일자
        val trainNumber: String = "",                       // 열차 번호
        val seatCarNumber: String = "",                     // 객차 번호
        val seatNumber: String = "",                        // 좌석 번호
    )

    /**
     * Fields are var, so they can be reassigned after parsing, and equals and hashCode follow the
     * current values.
     */
    @JsonClass(generateAdapter = true)
    data class Area(
        var id: Long = 0L,          // 인덱스
        var title: String = "",     // 제목
    )
}

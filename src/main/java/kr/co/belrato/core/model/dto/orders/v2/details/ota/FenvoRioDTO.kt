package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * 숙박 예약
 */
@JsonClass(generateAdapter = true)
class FenvoRioDTO : OTABookingDTO<FenvoRioDTO.BookingDetailInfo>() {
    /**
     * 체크인 시간이 적용된 LocalDateTime
     */
    val checkInLocalDateTime: LocalDateTime
        get() {
            val checkInTime = accommodation.checkInTime
            // A blank check-in time falls back to midnight, so the ISO parse below still gets a
            // time part.
            val startTime = if (checkInTime.length == 0) "00:00:00" else checkInTime
            // Throws DateTimeParseException unless startDate is an ISO date and the time is ISO,
            // e.g. "15:00" or "15:00:00".
            val localTime = LocalDateTime.parse(startDate + "T" + startTime)
            return localTime
        }

    /**
     * 체크아웃 시간이 적용된 LocalDateTime
     */
    val checkOutLocalDateTime: LocalDateTime
        get() {
            val checkOutTime = accommodation.checkOutTime
            // Same midnight fallback as check-in; the parse throws the same way if endDate or the
            // check-out time is not ISO.
            val startTime = if (checkOutTime.length == 0) "00:00:00" else checkOutTime
            val localTime = LocalDateTime.parse(endDate + "T" + startTime)
            return localTime
        }

    /**
     * 숙박기간(박)
     */
    val perNight: Long
        get() = ChronoUnit.DAYS.between(
            LocalDate.parse(startDate),
            LocalDate.parse(endDate)
        )

    /**
     * 예약 상품의 정보로 사용자가 구매한 상품 정보
     * @param standardCapacity 기준 인원 수
     * @param maxCapacity 최대 인원 수
     * @param roomId 객실 ID
     * @param roomName 객실 이름
     * @param accommodationId 숙박 ID
     * @param accommodationName 숙박 명
     * @param agentId 업체 ID
     * @param name 이름
     * @param adultNumber 성인 인원 수
     * @param childAges 아동 나이 리스트
     * @param agentPriceId 에이전트 가격 ID
     */
    @JsonClass(generateAdapter = true)
    data class BookingDetailInfo(
        val standardCapacity: Int = 0,
        val maxCapacity: Int = 0,
        val roomId: Long = 0,
        val roomName: String = "",
        val accommodationId: Long = 0,
        val accommodationName: String = "",
        val agentId: Long = 0,
        val name: String = "",
        val adultNumber: Int = 0,
        val childAges: List<Int> = emptyList(),
        val agentPriceId: String = "",
    ) {}
}

package kr.co.belrato.core.data.model.response.activities.calendars

import java.time.LocalDate

data class ActivityCalendarDTO(
    val range: Boolean = false, // 날짜 범위 선택 flag
    val goodsName: String = "", // 상품명
    val minDate: String = "", // 시작날짜
    val maxDate: String = "", // 종료날짜
    val disableDates: ArrayList<String> = ArrayList(), // 비활성 날짜
    val inputValueLabel: String = "", // 추가 요청사항 타이틀
    val cartAddable: Boolean = true // 장바구니 추가 가능 여부
) {

    fun isExistsExtraOption(): Boolean {
        // An extra option is reported only when the label is non-empty.
        return inputValueLabel.isNotEmpty()
    }

    /**
     * 선택 가능한 마지막 날짜 반환
     */
    fun getEndLocalDate(): LocalDate {
        // Expects ISO yyyy-MM-dd text; a blank or other format throws DateTimeParseException
        // instead of returning null.
        return LocalDate.parse(maxDate)
    }

    /**
     * 선택 가능한 시작 날짜 반환
     */
    fun getStartLocalDate(): LocalDate {
        return LocalDate.parse(minDate)
    }
}

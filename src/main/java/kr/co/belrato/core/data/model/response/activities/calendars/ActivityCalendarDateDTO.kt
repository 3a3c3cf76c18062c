package kr.co.belrato.core.data.model.response.activities.calendars

/**
 * 일자별 활동 옵션 리스트 정보
 * @param day              날짜
 * @param optionList       activityItemDTO
 */
data class ActivityCalendarDateDTO(
    val day: String = "",
    var optionList: ArrayList<ActivityItemDTO> = ArrayList()
)

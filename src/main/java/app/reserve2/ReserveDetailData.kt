package app.reserve2

import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import java.time.LocalDate

/**
 * Pairs one calendar option with the date picked for it.
 */
data class ReserveDetailData(
    val goodsCalendar: ActivityCalendarDTO,
    val goodsItem: ActivityCalendarDateDTO.Option,
    val selectedDate: LocalDate
)

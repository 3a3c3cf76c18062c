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
) {
    /** The option, goods calendar and date under the names the combination reserve screen reads. */
    val option: ActivityCalendarDateDTO.Option get() = goodsItem
    val goods: ActivityCalendarDTO get() = goodsCalendar
    val date: LocalDate get() = selectedDate

    /** The picked option under the name the reserve screen reads it by. */
    val selectedData: ActivityCalendarDateDTO.Option get() = goodsItem
}

/*
 * Serves as the option dialog's selection callback, pairing the chosen option with the calendar's
 * first selected day and passing both to the view model.
 */
package kr.co.belrato.waug.reserve.fragments

import kr.co.belrato.core.data.model.response.activities.calendars.ActivityItemDTO
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel
import kr.co.belrato.waug.views.calendar.adapters.CalendarAdapter

internal class OptionSelectedHandler(
    private val fragment: ReserveFragment,
    private val model: ActivityReserveViewModel
) : (ActivityItemDTO) -> Unit {

    override fun invoke(selectedOption: ActivityItemDTO) {
        val selectedDay = (fragment.binding.recyclerView.adapter as CalendarAdapter).selectedDays.first
            ?: return
        model.selectReserveDetail(selectedOption, selectedDay)
    }

}

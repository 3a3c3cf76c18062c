/*
 * Turns a tapped calendar day into a formatted string and checks it with the validator. A rejected
 * string gets a toast and a selection reset. Otherwise the shared view model loads that date's
 * options, and range selections are ignored.
 */
package kr.co.belrato.waug.reserve.fragments

import calendar.CalendarSelectionListener

import calendar.CalendarDate
import calendarmodel.SelectedDays

import dates.DateFormatter

import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel

class DateSelectionListener(
    private val fragment: ReserveFragment,
    private val model: ActivityReserveViewModel
) : CalendarSelectionListener {

    override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
        val s = DateFormatter.format(year, month, day)
        if (!EmailValidator.isValid(s)) {
            ToastUtils.showToast(fragment, StringResources.invalidDateMessage)
            // The fragment observes this event and clears the adapter's selection, so the rejected
            // day does not stay highlighted.
            model.calendarLoadEvent.call()
            return
        }
        model.loadCalendarDate(fragment.requireContext(), s)
    }

    override fun onDateRangeSelected(selectedDays: SelectedDays<CalendarDate>) {}
}

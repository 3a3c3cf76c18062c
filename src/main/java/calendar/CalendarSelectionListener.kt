package calendar

import calendarmodel.SelectedDays

/** What a day calendar reports: a single picked day, or the picked range. */
interface CalendarSelectionListener {
    /** [month] runs from 1 to 12. */
    fun onDayOfMonthSelected(year: Int, month: Int, day: Int)

    fun onDateRangeSelected(selectedDays: SelectedDays<CalendarDate>)
}

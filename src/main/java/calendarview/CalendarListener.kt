package calendarview

import calendar.CalendarDate
import calendarmodel.DateRange

/** What a range calendar reports: the picked range after each tap, or a single picked day. */
interface CalendarListener {
    fun onDateRangeSelected(selectedDays: DateRange<CalendarDate>)

    /** [month] runs from 1 to 12. */
    fun onDayOfMonthSelected(year: Int, month: Int, day: Int)
}

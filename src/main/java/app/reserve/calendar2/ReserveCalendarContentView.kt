/*
 * Shows a calendar with at most one selected date and decides, date by date, whether each one can
 * be picked. For every date it checks, the calendar calls isDateEnabled with the same range and
 * disabled list. Clicks go straight to onDateClick.
 */
package app.reserve.calendar2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.calendar.CalendarMonthsView
import java.time.LocalDate

@Composable
fun ReserveCalendarContentView(
    modifier: Modifier = Modifier,
    selectedDate: LocalDate?,
    startLocalDate: LocalDate,
    endLocalDate: LocalDate,
    disableDates: List<String>,
    onDateClick: (LocalDate) -> Unit
) {
    // No end date is passed, so selectedDate is the only selection handed to the calendar.
    CalendarMonthsView(
        modifier = modifier,
        calendarStartLocalDate = startLocalDate,
        calendarEndLocalDate = endLocalDate,
        selectedStartDate = selectedDate,
        selectedEndDate = null,
        isEnable = { date ->
            isDateEnabled(
                disableDates = disableDates,
                startLocalDate = startLocalDate,
                endLocalDate = endLocalDate,
                date = date
            )
        },
        onDateClick = onDateClick
    )
}

// A date is selectable when it is not listed as disabled and lies within the start and end dates.
private fun isDateEnabled(
    disableDates: List<String>,
    startLocalDate: LocalDate,
    endLocalDate: LocalDate,
    date: LocalDate
): Boolean {
    // Entries are compared with the ISO yyyy-MM-dd text from LocalDate.toString, so an entry in
    // any other format never matches.
    disableDates.forEach { disableDate ->
        if (date.toString() == disableDate) {
            return false
        }
    }
    // Both bounds are inclusive, so the start and end dates themselves stay enabled.
    return !date.isBefore(startLocalDate) && !date.isAfter(endLocalDate)
}

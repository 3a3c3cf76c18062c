/*
 * Shows a scrolling month calendar between two fixed bounds and decides, day by day, which dates
 * can be tapped. selectDateContentView passes CalendarMonthsView the scroll state, the selected
 * start and end dates and a predicate built on isDateSelectable. Taps go straight to onDateClick,
 * and no state changes here. bottomPadding becomes bottom content padding below the last month.
 */
package selectdate

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import ui.calendar.CalendarMonthsView
import java.time.LocalDate

@Composable
fun selectDateContentView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    bottomPadding: Dp,
    isRange: Boolean,
    calendarStartLocalDate: LocalDate,
    calendarEndLocalDate: LocalDate,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onDateClick: (LocalDate) -> Unit
) {
    // The lambda returns true for days that may be picked and is passed as isEnable. It is rebuilt
    // only when startDate or endDate changes.
    val disabledDays =
        remember(startDate, endDate) {
            { localDate: LocalDate ->
                isDateSelectable(
                    calendarStartLocalDate,
                    calendarEndLocalDate,
                    isRange,
                    startDate,
                    endDate,
                    localDate
                )
            }
        }
    CalendarMonthsView(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(bottom = bottomPadding),
        calendarStartLocalDate = calendarStartLocalDate,
        calendarEndLocalDate = calendarEndLocalDate,
        selectedStartDate = startDate,
        selectedEndDate = endDate,
        isEnable = disabledDays,
        onDateClick = onDateClick
    )
}

/**
 * The calendar-bound checks are inclusive, so calendarStartDate and calendarEndDate themselves are
 * selectable.
 */
private fun isDateSelectable(
    calendarStartDate: LocalDate,
    calendarEndDate: LocalDate,
    isRange: Boolean,
    startDate: LocalDate?,
    endDate: LocalDate?,
    localDate: LocalDate
): Boolean {
    val datesIsOnTheRightSide =
        !localDate.isBefore(calendarStartDate) &&
            !localDate.isAfter(
                calendarEndDate
            )
    return if (isRange) {
        // While only the start date is picked, the end date must lie within 29 days of it.
        val datesIsOnRangeSpanRule =
            if (startDate != null && endDate == null) {
                // Both directions pass this check: with a start on day 40 of the calendar, days 11
                // through 69 are allowed, including days before the start.
                !localDate.isBefore(startDate.minusDays(29L)) &&
                    !localDate.isAfter(
                        startDate.plusDays(
                            29L
                        )
                    )
            } else {
                // Before any date is picked, or once both are set, only the calendar bounds limit
                // the choice.
                true
            }
        datesIsOnTheRightSide && datesIsOnRangeSpanRule
    } else {
        // Single-date mode ignores startDate and endDate and checks only the bounds.
        datesIsOnTheRightSide
    }
}

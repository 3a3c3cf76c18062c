/*
 * Shows a calendar for choosing a rental period and decides which days can be tapped. The range
 * runs from the date of nextPickupTime(now) to 90 days after today. Within it, isDateSelectable
 * limits choices to six days from a start date until an end date is chosen. Taps are only
 * forwarded through onDateClick, so the caller owns startDate and endDate.
 */
package ui.rentalcar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.schedule.nextPickupTime
import ui.calendar.CalendarMonthsView
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.abs

@Composable
internal fun RentalCarSelectDateContent(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    bottomPadding: Dp,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onDateClick: (LocalDate) -> Unit
) {
    val now = LocalDateTime.now()

    val pickupTime = nextPickupTime(now).toLocalDate()
    // Dates can be picked up to 90 days ahead
    val endDay = LocalDate.now().plusDays(90L)

    // The check is rebuilt only when the selected start or end changes, and CalendarMonthsView
    // keeps the same function instance otherwise.
    val checkDateSelectable: (LocalDate) -> Boolean = remember(startDate, endDate) {
        { date -> isDateSelectable(pickupTime, endDay, startDate, endDate, date) }
    }

    CalendarMonthsView(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(bottom = bottomPadding),
        calendarStartLocalDate = pickupTime!!,
        calendarEndLocalDate = endDay!!,
        selectedStartDate = startDate,
        selectedEndDate = endDate,
        isEnable = checkDateSelectable,
        onDateClick = onDateClick
    )
}

// A date must lie within the range; while only a start date is picked,
// it must also be at most 6 days away from that start date.
fun isDateSelectable(
    pickupTime: LocalDate?,
    endDay: LocalDate?,
    startDate: LocalDate?,
    endDate: LocalDate?,
    date: LocalDate
): Boolean {
    val inDate = !date.isBefore(pickupTime) && !date.isAfter(endDay)
    // DAYS.between is negative when date precedes startDate, and abs applies the limit on both
    // sides: with startDate on the 10th, the 4th and 16th pass (6 days) and the 17th fails (7).
    // Once endDate is set this is always true.
    val inScope =
        !(startDate != null && endDate == null && abs(ChronoUnit.DAYS.between(date, startDate)) > 6)
    return inDate && inScope
}

package app.ui.calendar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.booking.model.TripType
import java.time.LocalDateTime
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import ui.calendar.CalendarMonthsView

/**
 * A month list for picking one date, from the current month on. Dates from tomorrow to 334 days
 * ahead can be picked, the span the pass start date has always had. [toolbarHeight] (in dp) pads
 * the list's bottom, so the last month scrolls clear of the button drawn over it.
 */
@Composable
fun DateCalendar(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    toolbarHeight: Float,
    selectedDate: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
) {
    val today = LocalDate.now()
    val firstDate = today.plusDays(1)
    val lastDate = today.plusDays(334)
    CalendarMonthsView(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(bottom = toolbarHeight.dp),
        calendarStartLocalDate = today,
        calendarEndLocalDate = lastDate,
        selectedStartDate = selectedDate,
        selectedEndDate = null,
        isEnable = { date -> !date.isBefore(firstDate) && !date.isAfter(lastDate) },
        onDateClick = onDateSelected,
    )
}

/**
 * A month list for picking a train trip's dates, from the current month on, from today to the
 * last date of the span above. A one-way trip marks only the start date; a round trip marks the range
 * from start to end. [contentHeight] (in dp) pads the list's bottom, so the last month scrolls clear of
 * the panel drawn over it.
 */
@Composable
fun DateCalendar(
    modifier: Modifier = Modifier,
    contentHeight: Float,
    tripType: TripType,
    selectedStartDate: LocalDateTime?,
    selectedEndDate: LocalDateTime?,
    state: LazyListState,
    onDateSelected: (LocalDate) -> Unit,
) {
    val today = LocalDate.now()
    val lastDate = today.plusDays(334)
    CalendarMonthsView(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(bottom = contentHeight.dp),
        calendarStartLocalDate = today,
        calendarEndLocalDate = lastDate,
        selectedStartDate = selectedStartDate?.toLocalDate(),
        selectedEndDate = when (tripType) {
            TripType.OneWay -> null
            TripType.Round -> selectedEndDate?.toLocalDate()
        },
        isEnable = { date -> !date.isBefore(today) && !date.isAfter(lastDate) },
        onDateClick = onDateSelected,
    )
}

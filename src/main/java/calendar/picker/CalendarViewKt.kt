/*
 * Renders a date picker: a header that toggles month and year pickers, a month grid whose cells
 * are built by CalendarCellFactory with dates outside allowFrom..allowTo disabled, and whichever
 * picker is open drawn over the grid. The shown month (selectedDate) is local state kept apart
 * from the caller's selection (selectedLocalDate). Picking a year or month only changes the shown
 * month, while tapping a day in the grid goes straight to onDateClick. The toggle handlers close
 * one picker when opening the other, so at most one picker is open at a time.
 */
package calendar.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import ui.calendar.CalendarMonthView
import app.calendar2.CalendarCellFactory

/**
 * CalendarView — orchestrates calendar controller + month/year pickers.
 * Combines: CalendarControllerView + CalendarMonthView + YearPickerView + MonthPickerView.
 */
@Composable
fun CalendarView(
    modifier: Modifier = Modifier,
    selectedLocalDate: LocalDate,
    allowFrom: LocalDate?,
    allowTo: LocalDate?,
    onDateClick: (LocalDate) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Keyed on selectedLocalDate, so a new date from the caller resets the shown month to it;
    // otherwise the shown month survives recomposition and saved-state restore.
    var selectedDate by rememberSaveable(selectedLocalDate) { mutableStateOf(selectedLocalDate) }
    // Rebuilt when either bound changes so the isEnable lambda checks the current bounds rather
    // than stale ones.
    val cellFactory = remember(allowFrom, allowTo) { CalendarCellFactory(context, isEnable = { isDateAllowed(allowFrom, allowTo, it) }) }
    // Recomputed whenever the shown month, the caller's selection or the factory changes; the grid
    // always reflects selectedDate's year and month.
    val monthCells by remember(selectedDate, selectedLocalDate, cellFactory) {
        mutableStateOf(cellFactory.buildMonthCells(selectedDate.year, selectedDate.monthValue, selectedLocalDate, null))
    }
    var showMonthPicker by rememberSaveable { mutableStateOf(false) }
    var showYearPicker by rememberSaveable { mutableStateOf(false) }
    // Measured height of the month view, applied to the pickers shown over it.
    var monthPickerYOffsetDp by remember { mutableStateOf(0.dp) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Calendar Controller View displayed with drop down selector for YEAR & MONTH.
        CalendarControllerView(
            calendarLocalDate = selectedDate,
            yearExpanded = showYearPicker,
            monthExpanded = showMonthPicker,
            onClickSelectMonth = {
                if (showYearPicker) {
                    // Clicking Month while the year picker is open switches to the month picker
                    // instead of closing both.
                    showMonthPicker = true
                    showYearPicker = false
                } else {
                    // With neither picker blocking it, the click just opens or closes the month
                    // picker.
                    showMonthPicker = !showMonthPicker
                }
            },
            onClickSelectYear = {
                if (showMonthPicker) {
                    // Mirror of the month handler: switches from the month picker to the year
                    // picker.
                    showYearPicker = true
                    showMonthPicker = false
                } else {
                    showYearPicker = !showYearPicker
                }
            }
        )

        Spacer(modifier = Modifier.height(10.dp))

        //Month View & Pickers:
        Box(modifier = Modifier.height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart) {

            // Shows the month grid.
            CalendarMonthView(
                modifier = Modifier.onSizeChanged { size ->
                    monthPickerYOffsetDp = with(density) { size.height.toDp() }
                },
                showHeader = true,
                dateCells = monthCells,
                onDateClick = onDateClick
            )

            // Drawn after the grid inside the Box so it overlays it, sized to the grid's measured
            // height, which is 0.dp before the first measurement.
            if (showYearPicker) {
                // Year view Implementation
                YearPickerView(
                    modifier = Modifier.height(monthPickerYOffsetDp),
                    selectedLocalDate = selectedLocalDate,
                    calendarLocalDate = selectedDate,
                    minLocalDate = allowFrom,
                    maxLocalDate = allowTo,
                    onSelectYear = { year ->
                        var updatedDate = selectedDate.withYear(year) // Update Year col in selected
                        if (allowFrom != null && updatedDate.isBefore(allowFrom)) {
                            // Only the month is pulled in; the day is kept, clamped by withMonth
                            // to the month's length. Example: allowFrom 2020-06-15, shown
                            // 2023-02-10, pick 2020 → 2020-02-10 is before the bound → 2020-06-10.
                            updatedDate = updatedDate.withMonth(allowFrom.monthValue)
                        }
                        if (allowTo != null && updatedDate.isAfter(allowTo)) {
                            // Same for the upper bound: allowTo 2025-03-01, shown 2023-11-20, pick
                            // 2025 → 2025-11-20 → 2025-03-20.
                            updatedDate = updatedDate.withMonth(allowTo.monthValue)
                        }
                        selectedDate = updatedDate
                        showYearPicker = false
                    },
                )
            }

            if (showMonthPicker) {
                // The year stays as is and the day is clamped by withMonth, so Jan 31 in 2024 with
                // February chosen becomes 2024-02-29.
                MonthPickerView(Modifier.height(monthPickerYOffsetDp),
                    selectedLocalDate = selectedLocalDate,
                    calendarLocalDate = selectedDate,
                    minLocalDate = allowFrom,
                    maxLocalDate = allowTo,
                    onSelectMonth = { month ->
                        selectedDate = selectedDate.withMonth(month) // Update Month col in selected
                        showMonthPicker = false
                    })
            }
        }
    }
}

/**
 * Both bounds are inclusive and a null bound leaves that side open; with allowFrom 2024-01-10 and
 * allowTo null, 2024-01-10 passes and 2024-01-09 fails.
 */
private fun isDateAllowed(allowFrom: LocalDate?, allowTo: LocalDate?, date: LocalDate): Boolean {
    return if (allowFrom != null) {
        (date == allowFrom || date.isAfter(allowFrom)) && (allowTo == null || date == allowTo || date.isBefore(allowTo))
    } else {
        allowTo == null || (date == allowTo || date.isBefore(allowTo))
    }
}

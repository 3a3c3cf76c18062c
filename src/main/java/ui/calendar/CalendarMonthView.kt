/*
 * Lays out one month as rows of seven equal-width columns, with an optional row of weekday labels
 * on top. Each cell becomes either a clickable date view or a blank spacer with the same weight,
 * so every column keeps the same width.
 */
package ui.calendar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import calendar.model.CalendarState
import calendar.views.CalendarDateView
import java.time.LocalDate

@Composable
fun CalendarMonthView(
    modifier: Modifier = Modifier,
    showHeader: Boolean,
    dateCells: List<CalendarState>,
    onDateClick: (LocalDate) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        if (showHeader) {
            CalendarWeekLabelsView()
        }
        // chunked(7) splits the flat cell list into weeks; for example, 31 cells give four full
        // rows and a last row of 3.
        dateCells.chunked(7).forEach { rowCells ->
            Row(modifier = Modifier.fillMaxWidth()) {
                rowCells.forEach { calendarDate ->
                    if (calendarDate is CalendarState.Date2) {
                        CalendarDateView(
                            modifier = Modifier.weight(1f),
                            date = calendarDate,
                            onClick = {
                                onDateClick(calendarDate.date)
                            }
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                // Fill the remaining columns of an incomplete week
                repeat(7 - rowCells.size) {
                    // For a last row of 3 cells this adds 4 spacers, so each column keeps a
                    // seventh of the width.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

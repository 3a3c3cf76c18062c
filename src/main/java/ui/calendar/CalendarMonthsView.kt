/*
 * Shows a scrolling list of months, each with a title and a date grid built by
 * CalendarCellFactory. The month cells are built once for each date range and factory. After that,
 * a LaunchedEffect passes changes in the selected dates into those same cell lists instead of
 * rebuilding them. Thick dividers separate the months, with none after the last one.
 */
package ui.calendar

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.booking.util.isToday
import app.booking.util.monthsBetween
import app.calendar2.CalendarCellFactory
import app.res2.StringResources
import app.typography.AppTheme as MagazineTheme
import calendar.model.CalendarState
import calendar.model.MonthCells
import calendar.views.CalendarMonthWithTitleView
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun CalendarMonthsView(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    enabled: Boolean = true,
    calendarStartLocalDate: LocalDate,
    calendarEndLocalDate: LocalDate,
    selectedStartDate: LocalDate?,
    selectedEndDate: LocalDate?,
    holidayLabel: ((LocalDate) -> CalendarState.Date2.CellData.Option)? = null,
    isEnable: (LocalDate) -> Boolean,
    onDateClick: (LocalDate) -> Unit,
) {
    val context = LocalContext.current
    // The month count from monthsBetween sets the list length; index 0 is the start date's month
    // and index n is n months later.
    val monthLength = calendarStartLocalDate.monthsBetween(
        calendarEndLocalDate
    ).toInt()
    // Keyed on both lambdas, so a caller that passes a new lambda instance on each recomposition
    // gets a new factory, and that also rebuilds months. When holidayLabel is null, dayLabel
    // supplies the option for each date.
    val cellFactory = remember(holidayLabel, isEnable) {
        CalendarCellFactory(
            context = context,
            option = holidayLabel ?: { dayLabel(context, it) },
            isEnable = isEnable
        )
    }
    // Rebuilt only when the date range or cell factory changes; later selection changes reach it
    // only through the LaunchedEffect below.
    val months = remember(calendarStartLocalDate, calendarEndLocalDate, cellFactory) {
        // The first cells take the selection as it stands at build time, so a rebuilt list is
        // already up to date.
        List(monthLength) { index ->
            val month = calendarStartLocalDate.plusMonths(index.toLong())
            // The title pattern is read from string resources and formatted against that month's
            // date, once per month.
            val headerTitle = context.getString(StringResources.calendar_month_title_pattern).let {
                DateTimeFormatter.ofPattern(it).format(month)
            }
            MonthCells(
                monthText = headerTitle,
                dateCells = cellFactory.buildMonthCells(
                    year = month.year,
                    month = month.monthValue,
                    startDate = selectedStartDate,
                    endDate = selectedEndDate
                )
            )
        }
    }
    // Runs on first composition and again when either selected date changes. It is not keyed on
    // months, but a rebuilt list needs no rerun because buildMonthCells already got the current
    // selection.
    LaunchedEffect(selectedStartDate, selectedEndDate) {
        months.forEach {
            cellFactory.updateCells(
                cells = it.dateCells,
                startDate = selectedStartDate,
                endDate = selectedEndDate
            )
        }
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = contentPadding
    ) {
        buildMonthsList(
            months = months,
            enabled = enabled,
            onDateClick = onDateClick
        )
    }
}

/**
 * Default option used when no holidayLabel is given: today's date gets the "today" string from
 * resources.
 */
private fun dayLabel(context: Context, date: LocalDate): CalendarState.Date2.CellData.Option {
    // Other dates get empty text; isImportant is true in both cases.
    val text = if (date.isToday) context.getString(StringResources.calendar_today) else ""
    return CalendarState.Date2.CellData.Option(text = text, isImportant = true)
}

private fun LazyListScope.buildMonthsList(
    months: List<MonthCells>,
    enabled: Boolean,
    onDateClick: (LocalDate) -> Unit
) {
    // Each key is the list's hashCode plus the index. Within one list the keys differ by index, so
    // they stay distinct, and a list with a different hash gives the items new keys.
    items(
        count = months.size,
        key = {
            months.hashCode().plus(it)
        }
    ) { index ->
        Column(modifier = Modifier) {
            CalendarMonthWithTitleView(
                data = months[index],
                enabled = enabled,
                onDateClick = onDateClick
            )
            // The divider is skipped after the last month, so the list ends on a date grid.
            if (index != months.lastIndex) {
                Divider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 10.dp,
                    color = MagazineTheme.colors.line.divider,
                )
            }
        }
    }
}

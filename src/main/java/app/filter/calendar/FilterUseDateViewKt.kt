/*
 * A month calendar picker for a filter screen: FilterUseDateView sets a heading above
 * FilterCalendarView. FilterCalendarView shows one month at a time, with arrows that step the
 * shown month inside a window that starts at today's month. The shown month is local state. It is
 * seeded from the caller's date, or from today when that is null, and it is reset whenever that
 * date changes. Month cells are rebuilt from it by a CalendarCellFactory. Day taps go straight to
 * onDateClick, so the caller owns the selection and passes it back as date.
 */
package app.filter.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.calendar2.CalendarCellFactory
import ui.calendar.CalendarMonthView
import kr.co.belrato.waug.R as CommonR
import filterres.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple

@Composable
fun FilterCalendarView(
    modifier: Modifier = Modifier,
    date: LocalDate?,
    onDateClick: ((LocalDate) -> Unit),
) {
    val context = LocalContext.current
    // Selectable range: from today up to the day before the same date twelve months ahead
    val today = LocalDate.now()
    // If today is the 15th of a month, maxDate is the 14th of that month one year later; if today
    // is the 1st, maxDate falls on the last day of the previous month one year later.
    val maxDate = today.plusMonths(12).minusDays(1)
    // This holds the month being shown, not the tapped day; keying on date makes a new date from
    // the caller jump the view to that date's month.
    val selectedDate = remember(date) { mutableStateOf(date ?: LocalDate.now()) }
    // This is true only when the shown month is later than today's month: a later year, or the
    // same year with a later month.
    val canGoPrevious = remember(selectedDate.value) {
        mutableStateOf(
            today.year < selectedDate.value.year || (today.year <= selectedDate.value.year && today.month < selectedDate.value.month)
        )
    }
    // This is true while the shown month is earlier than maxDate's month. With today on the 15th,
    // browsing reaches the same month next year; with today on the 1st, it stops one month sooner.
    val canGoNext = remember(selectedDate.value) {
        mutableStateOf(
            maxDate.year >= selectedDate.value.year && (maxDate.year > selectedDate.value.year || maxDate.month > selectedDate.value.month)
        )
    }
    // The factory is created once, with no keys, so the today and maxDate captured in its
    // inclusive range predicate stay fixed while this stays composed.
    val cellFactory = remember {
        CalendarCellFactory(context) { day ->
            day.isInRange(today, maxDate)
        }
    }
    // Keying on date as well rebuilds the cells when the caller's date changes, even if the shown
    // month stays the same.
    val dayList = remember(selectedDate.value, date) {
        mutableStateOf(
            cellFactory.buildMonthCells(
                selectedDate.value.year, selectedDate.value.monthValue, date, null
            )
        )
    }

    val arrowShape = CircleShape
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface, shape = RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp, vertical = 18.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            Icon(
                modifier = Modifier
                    .clickableWithoutRipple(shape = arrowShape, bounded = false) {
                        // The arrow stays clickable when disabled; the guard turns the tap into a
                        // no-op, and the tint only signals that state.
                        if (canGoPrevious.value) {
                            selectedDate.value = selectedDate.value.minusMonths(1)
                        }
                    }
                    .padding(6.dp),
                imageVector = ImageVector.vectorResource(id = R.drawable.arrow_left),
                contentDescription = null,
                tint = if (canGoPrevious.value) AppTheme.colors.iconActive else AppTheme.colors.iconInactive,
            )
            Text(
                modifier = Modifier.weight(1f),
                text = DateTimeFormatter.ofPattern(stringResource(CommonR.string.year_month))
                    .format(selectedDate.value),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title
            )
            Icon(
                modifier = Modifier
                    .clickableWithoutRipple(shape = arrowShape, bounded = false) {
                        if (canGoNext.value) {
                            selectedDate.value = selectedDate.value.plusMonths(1)
                        }
                    }
                    .padding(6.dp),
                imageVector = ImageVector.vectorResource(id = R.drawable.arrow_right),
                contentDescription = null,
                tint = if (canGoNext.value) AppTheme.colors.iconActive else AppTheme.colors.iconInactive,
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Taps are forwarded unchanged, and this view does not update its own state; the shown
        // month moves only when the caller sends back a new date.
        CalendarMonthView(showHeader = true, dateCells = dayList.value, onDateClick = onDateClick)
    }
}

/**
 * Both ends are inclusive, so both today and maxDate count as in range.
 */
private fun LocalDate.isInRange(date1: LocalDate, date2: LocalDate): Boolean =
    (this.isEqual(date1) || this.isAfter(date1)) && (this.isBefore(date2) || this.isEqual(date2))

/**
 * The caller's modifier applies to the outer column only; the calendar below it is built with the
 * default modifier.
 */
@Composable
fun FilterUseDateView(
    modifier: Modifier = Modifier,
    date: LocalDate?,
    onDateClick: ((LocalDate) -> Unit),
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
    ) {
        Text(
            text = stringResource(R.string.menu_select_use_date),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.heading,
        )
        Spacer(modifier = Modifier.height(20.dp))
        FilterCalendarView(date = date, onDateClick = onDateClick)
    }
}

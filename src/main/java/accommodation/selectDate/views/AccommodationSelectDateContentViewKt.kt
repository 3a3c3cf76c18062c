/*
 * Wraps CalendarMonthsView so that a stay can be picked in the range from today to
 * calendarEndLocalDate. It supplies a per-day enable predicate and a per-day label, each
 * remembered against its inputs. Whether a day is enabled depends on today, the end bound, any
 * entry for that day in the rules' dateStatuses (keyed by LocalDate.toString), and a 30-day window
 * around the start date while no end date is set. Module-level minDayGap and maxDayGap are set
 * through the setters and read only by isDateAvailable.
 */
package accommodation.selectDate.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import app.booking.util.isToday
import app.res2.StringResources
import app.ui.edgetoedge.LaunchedEffectOnce as launchEffectOnce
import calendar.model.CalendarState
import accommodation.selectDate.model.DateAvailability as DateRules
import ui.calendar.CalendarMonthsView
import java.time.LocalDate

// Min and max day gaps
private var minDayGap: Long = -1
/**
 * -1 marks a gap as unset. Being top-level, the value is shared by every caller in the process
 * until a setter changes it.
 */
private var maxDayGap: Long = -1

// Setter functions
fun setMinDayGap(gap: Long) {
    minDayGap = gap
}

fun setMaxDayGap(gap: Long) {
    maxDayGap = gap
}

// Composable function for accommodation select date content
@Composable
fun AccommodationSelectDateContentView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    padding: Dp,
    calendarEndLocalDate: LocalDate,
    rules: DateRules?,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onDateClick: (LocalDate) -> Unit
) {
    val context = LocalContext.current
    launchEffectOnce(rules, startDate) {
    }
    // The predicate lambda is rebuilt only when rules, startDate or endDate change, so the
    // calendar always gets one that sees the current selection.
    val checkDateSelectable = remember(rules, startDate, endDate) {
        { date: LocalDate -> isDateSelectable(rules, startDate, endDate, calendarEndLocalDate, date) }
    }

    // Labels depend only on rules and context, so changing the selection does not rebuild this
    // lambda.
    val dayLabelOf = remember(rules, context) {
        { date: LocalDate -> createDayLabel(rules, context, date) }
    }

    // The calendar's first month is anchored on LocalDate.now(), read afresh on each
    // recomposition.
    CalendarMonthsView(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(bottom = padding),
        calendarStartLocalDate = LocalDate.now(),
        calendarEndLocalDate = calendarEndLocalDate,
        selectedStartDate = startDate,
        selectedEndDate = endDate,
        holidayLabel = dayLabelOf,
        isEnable = checkDateSelectable,
        onDateClick = onDateClick
    )
}

// Function to check if a date is selectable based on various conditions
private fun isDateSelectable(
    rules: DateRules?,
    startDate: LocalDate?,
    endDate: LocalDate?,
    calendarEndDate: LocalDate,
    date: LocalDate
): Boolean {
    // isWithinRange is true when only a start date S is set and the date lies more than 30 days
    // from S. S+31 gives true, so that day is disabled, while S+30 gives false. Once both dates
    // are set, or none, it is false.
    val isWithinRange = when {
        startDate != null && endDate == null -> {
            val diff = startDate.minusDays(30L)
            val diff2 = startDate.plusDays(30L)
            date.isBefore(diff) || date.isAfter(diff2)
        }
        else -> false
    }
    // Past days and days after calendarEndDate are never selectable, whatever the range state, nor
    // is a day the rules give a status.
    return !isWithinRange && !date.isBefore(LocalDate.now()) && !date.isAfter(calendarEndDate) &&
        (rules == null || rules.dateStatuses[date.toString()] == null)
}

// Function to create day label based on various conditions
private fun createDayLabel(
    rules: DateRules?,
    context: Context,
    date: LocalDate
): CalendarState.Date2.CellData.Option {

    // Only today gets a text. Every other day gets an empty text, and isImportant is true for all
    // days alike.
    val todayLabel = if (date.isToday) context.getString(StringResources.today) else ""

    return CalendarState.Date2.CellData.Option(text = todayLabel, isImportant = true)
}

/**
 * Checks the cases in order and returns the first one that matches. Days outside
 * today..calendarEndDate give true before the rules are looked at at all.
 */
private fun isDateAvailable(
    date: LocalDate,
    rules: DateRules,
    startDate: LocalDate?,
    endDate: LocalDate?,
    calendarEndDate: LocalDate
): Boolean {
    if (date.isBefore(LocalDate.now()) || date.isAfter(calendarEndDate)) {
        return true
    }

    val rule = rules.dateStatuses[date.toString()]
    return when {
        // With a full range selected, both endpoints give false, and any other day gives true only
        // when it has no status entry.
        startDate != null && endDate != null -> {
            !date.isEqual(startDate) && !date.isEqual(endDate) && rule == null
        }
        startDate != null && endDate == null -> {
            // A minDays of 0 is read as 29. With start S, days before S-29 or after S+29 then give
            // true.
            val minDays = if (rules.minDays == 0) 29 else rules.minDays
            when {
                date.isEqual(startDate) -> false
                // A match here wins before the gap checks and the maxDays check below are reached.
                date.isBefore(startDate.minusDays(minDays.toLong())) ||
                        date.isAfter(startDate.plusDays(minDays.toLong())) -> true
                // Outside the configured day gaps
                (minDayGap != -1L || maxDayGap != -1L) && (
                    (minDayGap != -1L && (date.isEqual(startDate.minusDays(minDayGap)) ||
                            date.isBefore(startDate.minusDays(minDayGap)))) ||
                        (maxDayGap != -1L && date.isAfter(startDate.plusDays(maxDayGap)))
                    ) -> true
                // With maxDays 3, days strictly between S-3 and S+3 give true, so S+2 is true and
                // S+3 is false.
                rules.maxDays >= 2 -> {
                    val maxDiff = startDate.minusDays(rules.maxDays.toLong())
                    val maxDiff2 = startDate.plusDays(rules.maxDays.toLong())
                    date.isAfter(maxDiff) && date.isBefore(maxDiff2)
                }
                else -> false
            }
        }
        else -> rule == null
    }
}

/*
 * Draws a calendar header row of seven weekday labels, Sunday to Saturday, each given an equal
 * share of the width. The labels come from the default locale's short weekday names; only in the
 * US locale are they capitalized and cut to two letters. The first and last labels take the
 * theme's Sunday and Saturday colors, and the rest take the weekday color.
 */
package ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text
import app.typography.AppTheme as WaugTheme
import java.text.DateFormatSymbols
import java.util.Locale

@Composable
internal fun CalendarWeekLabelsView(modifier: Modifier = Modifier) {

    Row(
        modifier = modifier.fillMaxWidth()
            .padding(top = 7.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        val daysOfWeek = getShortWeekdayNames()
        // The color choice depends on getShortWeekdayNames returning seven names in Sunday-first
        // order, so index 0 is Sunday and index 6 is Saturday.
        daysOfWeek.forEachIndexed { index, label ->
            WeekLabelView(
                modifier = Modifier.weight(1f),
                text = label,
                color = when (index) {
                    0 -> WaugTheme.colors.sunday
                    6 -> WaugTheme.colors.saturday
                    else -> WaugTheme.colors.weekday
                }
            )
        }
    }
}

@Composable
internal fun WeekLabelView(
    modifier: Modifier = Modifier,
    text: String,
    color: Color
) {
    // The Box takes the equal-width weight modifier, and the Text is centered inside it, so each
    // label sits in the middle of its seventh of the row.
    Box(modifier = modifier) {
        Text(
            text,
            modifier = Modifier.align(Alignment.Center),
            color = color,
            textAlign = TextAlign.Center,
            style = WaugTheme.typography.caption,
        )
    }
}

fun getShortWeekdayNames(): List<String> {
    val dfs = DateFormatSymbols() // Use default locale's format symbols

    val shortWeekdays = mutableListOf<String>()
    for (i in 0..6) { // Iterate through days of the week (Sunday to Saturday)
        // The loop maps i 0..6 to the Calendar constants 1..7; index 0 of shortWeekdays is unused.
        val calendarDay = i + 1 // DateFormatSymbols weeks start with Sunday as index 1

        var s = dfs.shortWeekdays[calendarDay]
        // Only an exact match with Locale.US takes this branch, so locales such as en_GB keep the
        // full symbol unchanged.
        if (Locale.getDefault() == Locale.US) {
            // US labels are capitalized and cut to two letters
            if (s.isNotEmpty()) {
                // Only the first character is title-cased, and only when it is lowercase, for
                // example "wed" becomes "Wed".
                s = s[0].let {
                    if (it.isLowerCase()) {
                        it.titlecase(Locale.getDefault())
                    } else {
                        it.toString()
                    }
                } + s.substring(1)
            }
            // A name of length 1 is kept whole, and a longer one is cut to two characters, so
            // "Thu" becomes "Th".
            if (s.length > 1) {
                s = s.substring(0, 2)
            }
        }
        shortWeekdays.add(s)
    }
    return shortWeekdays
}

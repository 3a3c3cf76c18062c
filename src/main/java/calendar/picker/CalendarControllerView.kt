/*
 * Draws the calendar header, a centered pair of year and month buttons, each showing
 * calendarLocalDate in a pattern read from a string resource next to a down arrow. The parent owns
 * both expanded flags and both click handlers; this composable only renders them, turning each
 * arrow upside down while its own flag is true.
 */
package calendar.picker

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res2.R
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Stateless: a click only calls the matching callback, and the arrows change only when the caller
 * passes new yearExpanded or monthExpanded values.
 */
@Composable
fun CalendarControllerView(
    modifier: Modifier = Modifier,
    calendarLocalDate: LocalDate,
    yearExpanded: Boolean,
    monthExpanded: Boolean,
    onClickSelectYear: () -> Unit,
    onClickSelectMonth: () -> Unit
) {

    // Animates between 0 and -180 degrees, so the arrow turns counterclockwise when the year list
    // opens and turns back when it closes, independently of the month arrow.
    val arrowYearRotation by animateFloatAsState(
        targetValue = if (yearExpanded) -180f else 0f,
        label = "arrowRotate"
    )
    val arrowMonthRotation by animateFloatAsState(
        targetValue = if (monthExpanded) -180f else 0f,
        label = "arrowRotate"
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // This weighted spacer and the one at the end split the free width equally, keeping the
        // two buttons centered as a pair.
        Spacer(modifier = Modifier.weight(1f))

        // Padding comes after rippleClickable in the chain, so the 4 dp border lies inside the
        // clickable area.
        Row(
            modifier = Modifier
                .rippleClickable(
                    radius = 8.dp,
                    bounded = false,
                    onClick = onClickSelectYear
                )
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The pattern comes from a string resource, so each language can order the year text
            // its own way; the formatter is rebuilt on every recomposition.
            Text(
                text = DateTimeFormatter.ofPattern(
                    stringResource(id = R.string.calendar_year_format)
                ).format(calendarLocalDate),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.width(4.dp))

            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier.rotate(arrowYearRotation)
            )
        }
        Row(
            modifier = Modifier
                .rippleClickable(
                    radius = 8.dp,
                    bounded = false,
                    onClick = onClickSelectMonth
                )
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Formats the same date as the year label, so both labels always describe one month of
            // one year.
            Text(
                text = DateTimeFormatter.ofPattern(
                    stringResource(id = R.string.calendar_month_format)
                ).format(calendarLocalDate),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.width(4.dp))

            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier.rotate(arrowMonthRotation)
            )
        }
        
        Spacer(modifier = Modifier.weight(1f))
    }
}

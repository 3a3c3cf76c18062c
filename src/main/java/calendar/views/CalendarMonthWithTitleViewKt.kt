/*
 * Lays out one month section: a 20dp gap, the month title in the primary colour, a 10dp gap, then
 * the month grid. It passes the month's cells and the date click callback straight through to the
 * grid.
 */
package calendar.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import java.time.LocalDate
import calendar.model.MonthCells
import ui.calendar.CalendarMonthView

@Composable
fun CalendarMonthWithTitleView(
    modifier: Modifier = Modifier,
    data: MonthCells,
    enabled: Boolean,
    onDateClick: (LocalDate) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // 월 제목
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = data.monthText,
            modifier = Modifier.padding(
                horizontal = 16.dp,
            ),
            color = WaugTheme.colors.primary,
            style = WaugTheme.typography.monthTitle,
        )

        // 캘린더
        Spacer(modifier = Modifier.height(10.dp))
        // The enabled flag is passed through only as showHeader, so this view decides only whether
        // the grid shows its header. Date clicks are forwarded unchanged.
        CalendarMonthView(
            modifier =
            Modifier.padding(
                horizontal = 5.dp,
            ),
            showHeader = enabled,
            dateCells = data.dateCells,
            onDateClick = onDateClick,
        )
    }
}

/*
 * Shows the twelve month numbers of the calendar's year in a three-column grid, and enables only
 * the months that fall within the optional min and max dates. MonthPickerView works out the
 * allowed month range, recomputing it only when the bounds or the calendar year change. It passes
 * that range to buildGrid, which styles each cell. A primary border marks the calendar's month,
 * and a primary fill marks the selected month. Months outside the range get the disabled label
 * colour. A tap passes the cell's 1-based month number to onSelectMonth.
 */
package calendar.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize
import java.time.LocalDate

@Composable
fun MonthPickerView(
  modifier: Modifier = Modifier,
  selectedLocalDate: LocalDate,
  calendarLocalDate: LocalDate,
  minLocalDate: LocalDate?,
  maxLocalDate: LocalDate?,
  onSelectMonth: (Int) -> Unit
) {
  // Months selectable in the calendar's year, limited by the min and max dates
  val months = remember(minLocalDate, maxLocalDate, calendarLocalDate.year) {
    // Example: with min 2023-03-10 and max 2023-08-01 and calendar year 2023, the range is 3..8.
    // With calendar year 2024 and max 2024-05-01, it is 1..5.
    when {
      // The min-year branch also checks the max, so a range within a single year is clipped at
      // both ends.
      minLocalDate != null && calendarLocalDate.year == minLocalDate.year -> IntRange(
        minLocalDate.monthValue,
        if (maxLocalDate != null && calendarLocalDate.year == maxLocalDate.year) maxLocalDate.monthValue else 12
      )
      maxLocalDate != null && calendarLocalDate.year == maxLocalDate.year -> IntRange(1,maxLocalDate.monthValue)
      else -> IntRange(1, 12)
    }
  }

  LazyVerticalGrid(
    columns = GridCells.Fixed(3),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    modifier = modifier.background(color = AppTheme.colors.background)
  ) {
    buildGrid(
      months = months,
      calendarDate = calendarLocalDate,
      selectedDate = selectedLocalDate,
      onSelectMonth = onSelectMonth
    )
  }
}

private fun LazyGridScope.buildGrid(
  months: IntRange,
  calendarDate: LocalDate,
  selectedDate: LocalDate,
  onSelectMonth: (Int) -> Unit
) {
  // There are always twelve cells, whatever the range. Index 0 maps to month 1.
  items(12) { index ->
    val month = index + 1
    val enable = month in months
    BoxButtonView(
      buttonSize = ButtonSize.Medium,
      isSelected = enable,
      text = month.toString(),
      borderColor = when {
        enable -> if (month == calendarDate.monthValue) AppTheme.colors.primary else Color.Transparent
        else -> Color.Transparent
      },
      backgroundColor = when {
        enable -> when {
          // The selected month is filled only when the calendar shows the selected date's year. If
          // 2023-05 is selected while 2024 is shown, no cell is filled.
          calendarDate.year != selectedDate.year -> Color.Transparent
          month == selectedDate.monthValue -> AppTheme.colors.primary
          else -> Color.Transparent
        }
        else -> Color.Transparent
      },
      labelColor = when {
        enable -> {
          when {
            // The label takes the background colour so it stays readable on the primary fill
            // chosen above.
            calendarDate.year == selectedDate.year && month == selectedDate.monthValue -> AppTheme.colors.background
            else -> AppTheme.colors.primary
          }
        }

        else -> AppTheme.colors.disabled
      },
      onClick = {
        onSelectMonth(month)
      }
    )
  }
}

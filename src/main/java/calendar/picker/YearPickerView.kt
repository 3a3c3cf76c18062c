/*
 * Shows a scrollable three-column grid of years from the min date's year to the max date's year. A
 * missing bound falls back to 100 years before or after today. When first composed, the grid
 * animates to the calendar's year. buildGrid gives the calendar year a primary border. Both the
 * calendar year and the selected year get a primary fill with a background-coloured label. A tap
 * passes the year to onSelectYear.
 */
package calendar.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize
import java.time.LocalDate
import kotlinx.coroutines.launch

@Composable
fun YearPickerView(
  modifier: Modifier = Modifier,
  selectedLocalDate: LocalDate,
  calendarLocalDate: LocalDate,
  minLocalDate: LocalDate?,
  maxLocalDate: LocalDate?,
  onSelectYear: (Int) -> Unit
) {
  val scope = rememberCoroutineScope()
  val gridState = rememberLazyGridState()

  // Example: with no min, a max of 2030-01-01 and a current year of 2024, the range is 1924..2030,
  // which is 107 cells. Because the key is only the bounds, the fallback years are fixed when
  // first computed.
  val years = remember(minLocalDate, maxLocalDate) {
    IntRange(
      minLocalDate?.year ?: LocalDate.now().minusYears(100).year,
      maxLocalDate?.year ?: LocalDate.now().plusYears(100).year
    )
  }

  // Scroll to the calendar's year once the picker is shown
  LaunchedEffect(Unit) {
    // LaunchedEffect(Unit) runs once each time this enters composition, so a later change to
    // calendarLocalDate does not scroll the grid again.
    scope.launch {
      gridState.animateScrollToItem(
        years.toList().indexOfFirst {
          it == calendarLocalDate.year
        }
      )
    }
  }

  LazyVerticalGrid(
    columns = GridCells.Fixed(3),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    state = gridState,
    modifier = modifier.background(color = AppTheme.colors.background)
  ) {
    buildGrid(
      years = years,
      calendarDate = calendarLocalDate,
      selectedDate = selectedLocalDate,
      onSelectYear = onSelectYear
    )
  }
}

private fun LazyGridScope.buildGrid(
  years: IntRange,
  calendarDate: LocalDate,
  selectedDate: LocalDate,
  onSelectYear: (Int) -> Unit
) {
  // Each cell's index picks the year at that position in the range, so index 0 is the earliest
  // year.
  items(years.count()) { index ->
    val year = years.toList()[index]
    BoxButtonView(
      buttonSize = ButtonSize.Medium,
      text = year.toString(),
      borderColor = when {
        year == calendarDate.year -> AppTheme.colors.primary
        else -> Color.Transparent
      },
      backgroundColor = when {
        // The calendar year and the selected year share this fill, so two cells are filled when
        // they differ. Only the border above tells the calendar year apart.
        year == calendarDate.year || year == selectedDate.year -> AppTheme.colors.primary
        else -> Color.Transparent
      },
      labelColor = when {
        year == calendarDate.year || year == selectedDate.year -> AppTheme.colors.background
        else -> AppTheme.colors.primary
      },
      onClick = { onSelectYear(year) }
    )
  }
}

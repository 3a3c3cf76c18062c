/*
 * Draws a full-width row of period filter chips, one per PeriodFilter entry in declaration order.
 * The chip whose entry equals selectedOption gets the selected colours, and a tap on any chip
 * passes that chip's entry to onClickOption. Selection is not stored here: the caller owns it, and
 * the row updates only when the caller passes a new selectedOption.
 */
package orderhistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import orderfilter.PeriodFilter

@Composable
private fun PeriodFilterChip(
  label: String,
  selected: Boolean,
  onClick: () -> Unit,
) {
  // Only the fill and text colours change with selection; the border colour is the same in both
  // states.
  val background = when {
    selected -> AppTheme.semanticColors.filterChip.selectedBackground
    else -> AppTheme.semanticColors.filterChip.background
  }

  val textColor = when {
    selected -> AppTheme.semanticColors.text.selected
    else -> AppTheme.semanticColors.text.unselected
  }

  val shape = AppTheme.shapes.chip

  // Modifier order matters here. The border and fill are drawn first, then the ripple clickable is
  // clipped to the same shape, and padding comes last, so the whole chip, padding included, is the
  // touch and ripple area.
  Row(
    modifier = Modifier
      .height(31.dp)
      .backgroundWithBorder(
        shape = shape,
        borderColor = AppTheme.semanticColors.chipList.border,
        backgroundColor = background,
      )
      .roundedRippleClickable(shape, onClick = onClick)
      .padding(
        horizontal = AppTheme.spacing.chipHorizontal,
        vertical = AppTheme.spacing.chipVertical,
      ),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Center
  ) {
    Text(
      text = label,
      style = AppTheme.typography.chipLabel,
      color = textColor
    )
  }
}

@Composable
fun PeriodFilterChipsView(
  modifier: Modifier = Modifier,
  selectedOption: PeriodFilter,
  onClickOption: (option: PeriodFilter) -> Unit
) {
  Row(
    modifier = modifier
      .fillMaxWidth()
      .background(AppTheme.semanticColors.chipList.background)
      .padding(
        horizontal = AppTheme.spacing.chipListHorizontal,
        vertical = AppTheme.spacing.chipHorizontal
      ),
    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.chipGap),
    verticalAlignment = Alignment.Top
  ) {

    // Each lambda captures its own option, so a tap reports that chip's entry. selectedOption is a
    // non-null entry, so exactly one chip is drawn as selected.
    PeriodFilter.entries.forEach { option ->
      val selected = (option == selectedOption)
      PeriodFilterChip(
        label = option.toLabel(),
        selected = selected,
        onClick = { onClickOption(option) },
      )
    }
  }
}

@Composable
private fun PeriodFilter.toLabel(): String {
  // This when is exhaustive over the enum, so a new PeriodFilter entry will not compile until it
  // gets a label here. ALL_PERIOD takes its text from a different resource class than the other
  // two.
  return when (this) {
    PeriodFilter.RECENT_6_MONTHS -> stringResource(StringIds.period_recent_6_months)
    PeriodFilter.RECENT_1_YEAR -> stringResource(StringIds.period_recent_1_year)
    PeriodFilter.ALL_PERIOD -> stringResource(StringResources.all_period)
  }
}

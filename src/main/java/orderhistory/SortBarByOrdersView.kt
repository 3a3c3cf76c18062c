/*
 * Draws the header bar above an order list: a formatted order count on the left and a tappable
 * sort control on the right. The sort control shows the current sort label followed by an icon. A
 * tap only calls onClickSort, and choosing and applying a new SortOption is left to the caller.
 */
package orderhistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.res.StringIds
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import sort.SortOption

@Composable
fun SortBarByOrdersView(
  modifier: Modifier = Modifier,
  count: Int,
  sortOption: SortOption,
  onClickSort: () -> Unit
) {
  Row(
    modifier = modifier
      .fillMaxWidth()
      .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The string resource is the format pattern and count fills its placeholder; if the pattern
    // were "%d orders", count 12 would show "12 orders".
    Text(
      text = String.format(stringResource(id = StringIds.orders_count), count),
      style = AppTheme.typography.caption,
      color = AppTheme.semanticColors.text.unselected,
    )
    // The weighted spacer takes all leftover width, which pushes the sort control to the end of
    // the row.
    Spacer(modifier = Modifier.weight(1f))
    // RoundedCornerShape(10) means 10 percent corners. The padding comes after the clickable, so
    // the touch and ripple area includes the chipGap padding.
    Row(
      modifier = Modifier
        .roundedRippleClickable(RoundedCornerShape(10), bounded = false, onClick = onClickSort)
        .padding(AppTheme.spacing.chipGap),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = sortOption.toLabel(),
        style = AppTheme.typography.label,
        color = AppTheme.semanticColors.text.primary,
      )
      Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
      // The icon has no content description because the label text beside it already names the
      // sort.
      Icon(
        painter = painterResource(id = DrawableResources.ic_sort),
        tint = AppTheme.semanticColors.icon.primary,
        contentDescription = null
      )
    }
  }
}

@Composable
fun SortOption.toLabel(): String {
  // This is public and exhaustive, so every SortOption needs a label here, and other screens can
  // reuse these labels.
  return when (this) {
    SortOption.LATEST_PAYMENT -> stringResource(StringIds.sort_latest_payment)
    SortOption.OLDEST_PAYMENT -> stringResource(StringIds.sort_oldest_payment)
    SortOption.UPCOMING_DATE -> stringResource(StringIds.sort_upcoming_date)
  }
}

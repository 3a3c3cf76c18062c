/*
 * Shows a discount string as a caption on a rounded, discount-coloured background and reports the
 * rendered height in dp to onChangeHeight whenever the size changes.
 */
package activity.details.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
internal fun DiscountTextView(
  modifier: Modifier = Modifier,
  discountText: String,
  onChangeHeight: Dp.() -> Unit,
) {
  val density = LocalDensity.current
  // onSizeChanged sits before background and padding, so it measures the whole pill including the
  // 2dp vertical padding; a 16dp-tall line of text reports 20dp.
  Text(
    modifier = modifier
      .onSizeChanged { size ->
        val heightDP = with(density) { size.height.toDp() }
        // onChangeHeight has Dp as its receiver, so the height is passed in as that receiver.
        onChangeHeight(heightDP)
      }
      .background(AppTheme.semanticColors.background.discount, RoundedCornerShape(8.dp))
      .padding(horizontal = 6.dp, vertical = 2.dp),
    text = discountText,
    style = AppTheme.typography.caption,
    color = AppTheme.semanticColors.text.discount,
  )
}

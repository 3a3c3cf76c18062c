/*
 * Draws an order's status by mapping its type to a StatusDisplay and passing the steps, the label
 * and icon, or the whole status for legacy types to the matching composable.
 */
package orderstatus

import androidx.compose.runtime.Composable
import app.orderhistory.OrderHistoryDetailByActivityViewData
import androidx.compose.ui.Modifier

@Composable
internal fun StatusView(
  modifier: Modifier = Modifier,
  status: OrderHistoryDetailByActivityViewData.Status,
) {
  when (val display = status.type.toStatusDisplay()) {
    is StatusDisplay.Progress -> Vertical(modifier, display.steps, display.currentStepIndex)
    is StatusDisplay.Single -> Owner(modifier, display.labelRes, display.iconRes)
    is StatusDisplay.Legacy -> LegacyStatusView(modifier, status)
  }
}

/*
 * Shows a booking's refund section: a title, a divider, an optional full-width refund button, then
 * two bulleted notices. The button's label is chosen by matching the refund type string, and every
 * button that appears calls the same onClickRefund.
 */
package refundinfo2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import button.ButtonSize
import button.ActionButton
import app.ui.components.TextStyleType
import components.bulletText
import theme.AppTheme
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import resources.StringResources
import androidx.compose.ui.res.stringResource

@Composable
fun RefundInfoView(
  modifier: Modifier = Modifier,
  refundInfo: BookingDetailByWeldaLorPassViewData.RefundInfo,
  onClickRefund: () -> Unit,
) {
  // The outer 16dp side and 20dp top and bottom padding applies to everything inside, so the
  // button's fillMaxWidth fills only the padded width.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(
        horizontal = 16.dp,
        vertical = 20.dp
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = stringResource(StringResources.refundInfoTitle),
      color = AppTheme.colors.textPrimary,
      style = AppTheme.typography.body1,
    )
    // The divider's own 20dp vertical padding spaces it from the title above and from whatever
    // follows.
    Divider(
      modifier = Modifier.padding(vertical = 20.dp),
      color = AppTheme.shapes.divider.color
    )
    // The button label depends on the refund type; other types show no button
    when (refundInfo.refundAbleType) {
      "REFUNDED" -> {
        // Only the exact strings "REFUNDED", "AUTO" and "MANUAL" match, so a value such as "auto"
        // falls through: no button and no spacer appear, and the first notice follows the divider
        // directly.
        ActionButton(
          modifier = Modifier.fillMaxWidth(),
          buttonText = stringResource(StringResources.refundedButtonText),
          buttonSize = ButtonSize.Medium,
          buttonAction = onClickRefund
        )
        // Each branch has its own 20dp spacer, so the gap after the button exists only when a
        // button does.
        Spacer(modifier = Modifier.height(20.dp))
      }

      "AUTO" -> {
        ActionButton(
          modifier = Modifier.fillMaxWidth(),
          buttonText = stringResource(StringResources.autoRefundButtonText),
          buttonSize = ButtonSize.Medium,
          buttonAction = onClickRefund
        )
        Spacer(modifier = Modifier.height(20.dp))
      }

      "MANUAL" -> {
        ActionButton(
          modifier = Modifier.fillMaxWidth(),
          buttonText = stringResource(StringResources.manualRefundButtonText),
          buttonSize = ButtonSize.Medium,
          buttonAction = onClickRefund
        )
        Spacer(modifier = Modifier.height(20.dp))
      }
    }

    bulletText(
      textStyle = TextStyleType.Body2R22,
      text = stringResource(StringResources.refundNoticeFirst),
      dotColor = AppTheme.colors.textSecondary,
      textColor = AppTheme.colors.textTertiary
    )

    // A 10dp gap separates the two notices, which share style and colours and differ only in text.
    Spacer(
      modifier = Modifier.height(10.dp)
    )

    bulletText(
      textStyle = TextStyleType.Body2R22,
      text = stringResource(StringResources.refundNoticeSecond),
      dotColor = AppTheme.colors.textSecondary,
      textColor = AppTheme.colors.textTertiary
    )
  }
}

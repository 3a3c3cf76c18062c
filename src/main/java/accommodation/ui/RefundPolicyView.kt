/*
 * Shows a refund policy as bullet-point text lines followed by the cancellation fee cards from
 * CancelFees. The outer column puts 20dp between the bullet block and the fee block, and bullets
 * inside their block are 10dp apart.
 */
package accommodation.ui

import accommodation.refund.RefundPolicyViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.BulletTextView

@Composable
public fun RefundPolicy(
    modifier: Modifier = Modifier,
    refundPolicy: RefundPolicyViewData
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // This column gets a plain Modifier, so unlike the outer one it does not fill the width
        // and is only as wide as its widest bullet.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            refundPolicy.contents.forEach { content ->
                BulletTextView(
                    text = content,
                    textColor = AppTheme.colors.onSurface,
                    type = TextStyleType.Body2R22,
                    titleColor = AppTheme.colors.onSurfaceVariant,
                )
            }
        }
        // No modifier is passed, so CancelFees uses its default and makes itself full width.
        CancelFees(cancelFees = refundPolicy.cancelFees)
    }
}

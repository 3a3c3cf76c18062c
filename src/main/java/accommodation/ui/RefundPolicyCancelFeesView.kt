/*
 * Renders a list of cancellation fees as a vertical stack of rounded cards, one per entry, and
 * each card shows the fee and its deadline as formatted strings. Cards sit 20dp apart in a
 * full-width column. Each card fills the width, is drawn on a surface-variant background with 12dp
 * corners, and has padding inside it.
 */
package accommodation.ui

import accommodation.refund.RefundPolicyViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import androidx.compose.material3.Text

@Composable
public fun CancelFees(
    modifier: Modifier = Modifier,
    cancelFees: List<RefundPolicyViewData.CancelFee>
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Cards keep the list's order, and an empty list leaves the column with no children.
        // Background is applied before padding, so the coloured shape also covers the padded area.
        cancelFees.forEach { finePolicy ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
                    .padding(vertical = 12.dp, horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The fee is passed as the format argument of the cancelFee resource, so that
                // resource decides the wording around it.
                Text(
                    text = stringResource(StringResources.cancelFee, finePolicy.fee),
                    color = AppTheme.colors.primary,
                    style = AppTheme.typography.body1,
                )

                // The deadline is formatted into cancelLimitDate in the same way and shown below
                // the fee, in the secondary colour and the smaller body style.
                Text(
                    text = stringResource(StringResources.cancelLimitDate, finePolicy.limitDate),
                    color = AppTheme.colors.secondary,
                    style = AppTheme.typography.body2,
                )
            }
        }
    }
}

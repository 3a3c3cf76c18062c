package app.orders.renbevan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.AppTheme

/**
 * Notice under the refund section of an activity bought together with a train ticket: the ticket
 * is refunded separately from the activity.
 */
@Composable
fun RenbevanRefundNotice(
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surfaceVariant, shape = AppTheme.shapes.card)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        text = stringResource(StringIds.renbevanRefundNotice),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.body
    )
}

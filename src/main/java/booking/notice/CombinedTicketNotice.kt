package booking.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme

/**
 * Notice on a booking card whose activity was bought together with a train ticket: the ticket is
 * part of the same order.
 */
@Composable
fun CombinedTicketNotice(
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.surfaceVariant,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        text = stringResource(StringResources.combinedTicketNotice),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.body2
    )
}

package refund

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton2
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import button.ButtonSize
import resources.R

/**
 * The refund section of a rail pass booking. "AUTO" and "MANUAL" offer the refund request,
 * "REFUNDED" the cancellation details; both open the refund screen through [onClickRefund], which
 * tells them apart by the same type. Any other type ("NONE", ...) draws nothing.
 */
@Composable
fun refundInfoView(
    modifier: Modifier = Modifier,
    refundInfo: BookingDetailByWeldaLorPassViewData.RefundInfo,
    onClickRefund: () -> Unit,
) {
    val buttonText = when (refundInfo.refundAbleType) {
        "AUTO", "MANUAL" -> stringResource(R.string.pass_refund_request_button)
        "REFUNDED" -> stringResource(R.string.pass_refund_details_button)
        else -> return
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.refund_info_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        HorizontalDivider(color = AppTheme.colors.divider)
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            text = buttonText,
            size = ButtonSize.Medium,
            onClick = onClickRefund,
        )
    }
}

package refundbottom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.refund.RefundDetailByWeldaLorPassViewData
import app.typography.AppTheme
import weldaLor.refund.views.RefundDetailButton

/**
 * The bottom bar of the rail-pass refund detail: the refund button, when the detail offers one.
 * onClickRefund gets whether the refund is processed automatically.
 */
@Composable
fun RefundDetailByWeldaLorPassScreenBottom(
    modifier: Modifier = Modifier,
    data: RefundDetailByWeldaLorPassViewData,
    onClickRefund: (Boolean) -> Unit,
) {
    // Without a refund button (a refunded booking, for example) the bar draws nothing.
    val refundButton = data.refundButton ?: return
    RefundDetailButton(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        refundButton = refundButton,
        onClickRefund = onClickRefund,
    )
}

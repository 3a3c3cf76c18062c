package weldaLor.refund.views

import app.refund.RefundDetailByWeldaLorPassViewData.RefundButton
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.button.ActionButton2
import resources.StringResources
import button.ButtonSize

@Composable
fun RefundDetailButton(
    modifier: Modifier = Modifier, refundButton: RefundButton, onClickRefund: (Boolean) -> Unit
) {
    // isAuto picks the label and is also passed to onClickRefund, so the caller can tell which
    // refund flow was chosen.
    val refundButtonStr = if (refundButton.isAuto) {
        stringResource(StringResources.refundAutoButtonText)
    } else {
        stringResource(StringResources.refundButtonText)
    }

    ActionButton2(
        modifier = modifier.fillMaxWidth(),
        text = refundButtonStr,
        size = ButtonSize.Medium,
        onClick = { onClickRefund(refundButton.isAuto) },
    )
}

/*
 * Shows a modal dialog that asks the user to confirm a refund request, built from the RefundDialog
 * view data passed in. The content is laid out top to bottom: a fixed title from a string
 * resource, the cancelFee text, one bullet per cancelInfos entry, then a primary and a secondary
 * button. The primary button calls onClickRefund and then onDismissRequest, so one tap both starts
 * the refund and closes the dialog. The secondary button and DialogView's own dismissal call only
 * onDismissRequest.
 */
package sylelor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking3.BookingDetailByRentalCarViewData
import app.ui.components.BulletTextView
import app.ui.components.TextStyleType
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import dialogs.DialogView
import app.typography.AppTheme

/**
 * The composable keeps no state of its own, so whether it stays on screen depends on the caller
 * reacting to onDismissRequest.
 */
@Composable
fun RequestRefundDialog(
    modifier : Modifier = Modifier,
    refundDialog : BookingDetailByRentalCarViewData.RefundInfo.RefundDialog,
    onDismissRequest : () -> Unit,
    onClickRefund : () -> Unit
) {
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        Text(
            text = stringResource(rentalcar.R.string.refund_request_title),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textTitle,
        )
        Spacer(Modifier.height(20.dp))
        // The body text is refundDialog.cancelFee, taken as is from the view data rather than
        // from a string resource.
        Text(
            text = refundDialog.cancelFee,
            style = AppTheme.typography.body,
            color = AppTheme.colors.textBody,
        )
        Spacer(Modifier.height(6.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Adds one bullet per cancelInfos entry, in list order. An empty list leaves the
            // column empty, so only the 6dp and 28dp spacers separate the body text from the
            // buttons.
            refundDialog.cancelInfos.forEach {
                BulletTextView(
                    type = TextStyleType.Body3R22,
                    text = it,
                    titleColor = AppTheme.colors.bulletDot,
                    textColor = AppTheme.colors.textBullet,
                )
            }
        }
        Spacer(Modifier.height(28.dp))
        // onClickRefund runs before onDismissRequest, so the refund callback fires while the
        // dialog is still composed, and the dialog then closes in the same tap.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(rentalcar.R.string.request_refund),
            size = ButtonSize.Medium,
            onClick = {
                onClickRefund()
                onDismissRequest()
            },
        )
        Spacer(Modifier.height(8.dp))
        // This secondary button only dismisses the dialog and never calls onClickRefund.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(common.R.string.dismiss),
            size = ButtonSize.Medium,
            onClick = onDismissRequest,
        )
    }
}

/*
 * Shows a refund request dialog for a booking: a title, the cancellation fee text and a bulleted
 * list of cancellation notes from the given RefundDialog data, then a refund button and a cancel
 * button. The caller decides when the dialog is shown. Both buttons end by calling
 * onDismissRequest, and the refund button calls onClickRefund first, so the caller's refund action
 * runs before its dismiss handling.
 */
package bookings.detail.dialogs

import app.reservation.BookingDetailViewData
import app.res2.StringResources
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.typography.AppTheme
import dialogs.DialogView
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import strings.BookingStringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier

@Composable
fun RequestRefundDialog(
    modifier: Modifier = Modifier,
    refundDialog: BookingDetailViewData.RefundInfo.RefundDialog,
    onDismissRequest: () -> Unit,
    onClickRefund: () -> Unit,
) {
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        Text(
            text = stringResource(BookingStringRes.refundRequestTitle),
            color = AppTheme.colors.title,
            style = AppTheme.typography.titleBold,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // cancelFee is shown exactly as passed in; no formatting or currency handling is done
        // here.
        Text(
            text = refundDialog.cancelFee,
            color = AppTheme.colors.body,
            style = AppTheme.typography.bodyRegular,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each cancelInfos entry becomes one bullet through toString(), so the text shown is
            // that type's string form. An empty list draws no bullets, but the 6dp and 28dp
            // spacers around it stay.
            refundDialog.cancelInfos.forEach { info ->
                bulletText(
                    style = TextStyleType.Body3R22,
                    text = info.toString(),
                    bulletColor = AppTheme.colors.bullet,
                    textColor = AppTheme.colors.bulletSub
                )
            }
        }
        Spacer(modifier = Modifier.height(28.dp))
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(BookingStringRes.refund),
            size = ButtonSize.Medium,
        ) {
            // The refund callback fires before onDismissRequest, so one tap both requests the
            // refund and asks the caller to close the dialog.
            onClickRefund()
            onDismissRequest()
        }
        Spacer(modifier = Modifier.height(8.dp))
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringResources.cancel),
            size = ButtonSize.Medium
        ) {
            // Cancel only dismisses, and onClickRefund is never called on this path.
            onDismissRequest()
        }
    }
}

/*
 * Shows a refund-success dialog whose content depends on isPartial. A partial refund gets its own
 * title and a single message. A full refund gets the standard title, a message and a detail
 * paragraph. The confirm button runs onClickConfirm and then onDismiss, so the caller's confirm
 * handler does not have to close the dialog itself.
 */
package selriro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import app.res2.StringResources as CommonStringResources
import dialogs.DialogView
import app.res2.StringResources

/**
 * 环游通了退款成功后的弹窗
 *
 */
@Composable
fun DialogByRefundSuccess(
    modifier: Modifier = Modifier,
    isPartial: Boolean,
    onClickConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Dismissing through DialogView calls only onDismiss; onClickConfirm is reached only through
    // the confirm button below.
    DialogView(modifier, onDismissRequest = onDismiss) {
        Column {
            Text(
                text = stringResource(
                    if (isPartial) StringResources.refundSuccessTitlePartial else StringResources.refundSuccessTitle
                ),
                color = AppTheme.colors.titleText,
                style = AppTheme.typography.title
            )

            Spacer(Modifier.height(20.dp))

            // The partial branch shows one message, while the full-refund branch adds a second
            // paragraph separated by the same 20.dp gap used under the title.
            if (isPartial) {
                Text(
                    text = stringResource(StringResources.refundSuccessMessagePartial),
                    color = AppTheme.colors.bodyText,
                    style = AppTheme.typography.body,
                )
            } else {
                Text(
                    text = stringResource(StringResources.refundSuccessMessage),
                    color = AppTheme.colors.bodyText,
                    style = AppTheme.typography.body,
                )

                Spacer(Modifier.height(20.dp))
                Text(
                    text = stringResource(StringResources.refundSuccessDetail),
                    color = AppTheme.colors.bodyText,
                    style = AppTheme.typography.body,
                )
            }

            Spacer(Modifier.height(28.dp))

            ActionButton2(
                Modifier.fillMaxWidth(),
                text = stringResource(CommonStringResources.confirm),
                size = ButtonSize.Medium,
                onClick = {
                    onClickConfirm()
                    onDismiss()
                }
            )
        }
    }
}

/*
 * Reports a successful refund request in a dialog whose wording depends on the refundStatus
 * string. A status of MANUAL or AUTO picks a matching title from string resources and a matching
 * body text from the RemoteConfigRepository singleton. Any other value leaves both the title and
 * the message empty. A single confirm button calls onClickConfirm and then onDismissRequest. There
 * is no cancel button, so the dialog's own dismiss request is the only other route to
 * onDismissRequest.
 */
package orders.detail.dialogs

import app.res.StringIds
import app.res2.StringResources as StringResources2
import app.remoteconfig.RemoteConfigRepository
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dialogs.DialogView

/**
 * refundStatus is matched by exact, case-sensitive string equality, so a value such as "auto"
 * falls into the else branches and renders both the title and the message blank.
 */
@Composable
fun SuccessToRequestRefundDialog(
    modifier: Modifier = Modifier,
    refundStatus: String,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit
) {
    // The message lookup runs inside the content lambda, so RemoteConfigRepository.getInstance()
    // is called each time this content composes rather than once when the dialog is created.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        content = {
            // Title and message depend on whether the refund is handled manually or automatically
            Text(
                text = when (refundStatus) {
                    "MANUAL" -> stringResource(StringIds.manualRefundSuccessTitle)
                    "AUTO" -> stringResource(StringIds.autoRefundSuccessTitle)
                    else -> ""
                },
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )

            Spacer(modifier = Modifier.height(20.dp))

            val message = when (refundStatus) {
                "MANUAL" -> RemoteConfigRepository.getInstance().msgActivityRefundRequestSuccessMessage
                "AUTO" -> RemoteConfigRepository.getInstance().msgActivityRefundAutoSuccessMessage
                else -> ""
            }

            Text(
                text = message,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )

            Spacer(modifier = Modifier.height(28.dp))

            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                text = stringResource(StringResources2.CONFIRM),
                size = ButtonSize.Medium,
                onClick = {
                    onClickConfirm()
                    onDismissRequest()
                }
            )
        }
    )
}

/*
 * Shows a refund-failure dialog with a fixed title from string resources, a body text supplied by
 * the caller, and two full-width buttons stacked below with fixed spacing. The confirm button
 * calls onClickConfirm and then onDismissRequest, so the caller's confirm action runs first and
 * the caller does not have to close the dialog itself. The cancel button and the dialog's own
 * dismiss request only call onDismissRequest.
 */
package orders.detail.dialogs

import app.res.StringIds
import app.res2.StringResources as StringResources2
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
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
 * message is shown exactly as passed, with no fallback text, so an empty string leaves the body
 * blank between the title and the buttons.
 */
@Composable
fun FailToRequestRefundDialog(
    modifier: Modifier = Modifier,
    message: String,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit
) {
    // Spacers of 20, 28 and 8 dp separate the title, message, confirm button and cancel button, in
    // that vertical order.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        content = {
            Text(
                text = stringResource(StringIds.refundFailTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )

            Spacer(modifier = Modifier.height(20.dp))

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

            Spacer(modifier = Modifier.height(8.dp))

            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                text = stringResource(StringResources2.CANCEL),
                size = ButtonSize.Medium,
                onClick = {
                    onDismissRequest()
                }
            )
        }
    )
}

/*
 * Asks the user to confirm a refund request in a dialog whose title and message both come from
 * string resources, unlike the failure dialog, which takes its message from the caller. Tapping
 * confirm calls onClickConfirm and then onDismissRequest, so whatever the caller starts on confirm
 * happens before it is told to close the dialog. Cancel and the dialog's own dismiss request only
 * call onDismissRequest.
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
 * There are no data parameters, so the text is the same for every order and only the two callbacks
 * vary between uses.
 */
@Composable
fun RequestRefundDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit
) {
    // The layout runs title, a 20 dp gap, message, a 28 dp gap, confirm, an 8 dp gap, then cancel,
    // and each button fills the dialog's width.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        content = {
            Text(
                text = stringResource(StringIds.refundRequestTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(StringIds.refundRequestMessage),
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

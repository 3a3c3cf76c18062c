/*
 * Shows a dialog after a refund request succeeds, using the same layout as the request dialog:
 * title, message, bullets, then buttons. It takes no booking data. The title and message come from
 * string resources, and the bullet lines come from the RemoteConfigManager singleton. It has a
 * single callback, onDismissRequest, which both the confirm button and DialogView's dismissal use.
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
import app.ui.components.BulletTextView
import app.ui.components.TextStyleType
import app.ui.button.ActionButton
import button.ButtonSize
import dialogs.DialogView
import remoteconfig.RemoteConfigManager
import theme.AppTheme

/**
 * Like the request dialog, it holds no state, so closing it depends on the caller acting on
 * onDismissRequest.
 */
@Composable
fun SuccessToRefundDialog(
    modifier : Modifier = Modifier,
    onDismissRequest : () -> Unit,
) {
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        // The title reuses the request_refund string, the same text shown on the request dialog's
        // primary button.
        Text(
            text = stringResource(rentalcar.R.string.request_refund),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textTitle,
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = stringResource(rentalcar.R.string.refund_success_message),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textBody,
        )
        Spacer(Modifier.height(6.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Bullet messages come from remote config
            RemoteConfigManager.getInstance().getRefundCompletedMessages().forEach {
                // Each returned entry's content becomes one bullet, in the order returned. The
                // lookup is not wrapped in remember, so it runs again on every recomposition of
                // this column.
                BulletTextView(
                    type = TextStyleType.Body3R22,
                    text = it.content,
                    titleColor = AppTheme.colors.bulletDot,
                    textColor = AppTheme.colors.textBullet,
                )
            }
        }
        Spacer(Modifier.height(28.dp))
        // This is the only button, and its only action is to dismiss the dialog.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(common.R.string.confirm),
            size = ButtonSize.Medium,
            onClick = onDismissRequest,
        )
    }
}

package dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.dialogs.MessageDialog

/**
 * Asks the user to confirm the payment with [message]. Confirm calls [onConfirm]; either button
 * then closes the dialog through [onDismissRequest]. Back and outside taps do nothing.
 */
@Composable
fun PaymentConfirmDialog(
    modifier: Modifier = Modifier,
    message: String,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    MessageDialog(
        modifier = modifier,
        message = message,
        onDismissRequest = onDismissRequest,
        onConfirm = onConfirm,
        onCancel = {},
    )
}

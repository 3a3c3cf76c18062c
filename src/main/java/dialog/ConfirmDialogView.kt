package dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.dialogs.MessageDialog

/**
 * A [message] with a confirm and a cancel button. Nothing closes it by itself: the caller takes it
 * out of the composition (typically in [onClickCancel]); back and outside taps do nothing.
 */
@Composable
fun ConfirmDialog(
    modifier: Modifier = Modifier,
    message: String,
    onClickCancel: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    MessageDialog(
        modifier = modifier,
        message = message,
        onDismissRequest = {},
        onConfirm = onClickConfirm,
        onCancel = onClickCancel,
    )
}

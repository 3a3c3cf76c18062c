package app.ui.dialogs

import androidx.compose.runtime.Composable

/**
 * A [MessageDialog] with [dialogMessage] and one button labelled [positiveText]; the button runs
 * [onConfirm] (when given) and then closes the dialog through [onDismiss].
 */
@Composable
fun CommonScalaffold(
    dialogMessage: String,
    positiveText: String,
    onDismiss: () -> Unit,
    onConfirm: (() -> Unit)? = null,
) {
    MessageDialog(
        message = dialogMessage,
        confirmText = positiveText,
        onDismissRequest = onDismiss,
        onConfirm = onConfirm,
    )
}

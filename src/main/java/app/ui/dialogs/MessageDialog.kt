/*
 * Lays out a general message dialog inside DialogView with an optional title and message, a
 * confirm button and an optional cancel button; showMessageDialog is a thin wrapper that passes
 * its arguments through. Each button runs its own callback first and then onDismissRequest, so the
 * caller always sees the action before the dismissal. Back-press and outside-click dismissal
 * default to false, and showMessageDialog does not change them.
 */
package app.ui.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import dialogs.DialogView

@Composable
fun MessageDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    confirmText: String = stringResource(StringResources.messageDialogConfirmText),
    cancelText: String = stringResource(StringResources.messageDialogCancelText),
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    DialogView(
        modifier = modifier,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        onDismissRequest = onDismissRequest
    ) {
        title?.let {
            Text(
                text = it,
                style = AppTheme.typography.bold,
                color = AppTheme.colors.textPrimary
            )

            // The 20 dp spacer appears only when both a title and a message are present. With a
            // title alone, the title runs straight into the 28 dp gap above the button.
            message?.let {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }

        message?.let {
            Text(
                text = it,
                style = AppTheme.typography.regular,
                color = AppTheme.colors.textSecondary
            )
        }

        Spacer(modifier = Modifier.height(28.dp))

        // onConfirm may be null; the button still calls onDismissRequest in that case.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Medium,
            text = confirmText,
            onClick = {
                onConfirm?.invoke()
                onDismissRequest()
            }
        )

        // The cancel button exists only when onCancel is non-null, and cancelText is unused
        // otherwise. For example, showMessageDialog(message = m, onDismiss = d) renders a single
        // button.
        onCancel?.let {
            Spacer(modifier = Modifier.height(8.dp))

            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Medium,
                text = cancelText,
                onClick = {
                    it.invoke()
                    onDismissRequest()
                }
            )
        }
    }
}

/**
 * Shows a [MessageDialog] while it is in the composition; [onDismiss] runs when it closes.
 */
@Composable
fun showMessageDialog(
    title: String? = null,
    message: String? = null,
    confirmText: String = stringResource(StringResources.messageDialogConfirmText),
    cancelText: String = stringResource(StringResources.messageDialogCancelText),
    onDismiss: () -> Unit,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    // No modifier is passed here, so MessageDialog uses its default Modifier and its false
    // dismissal flags.
    MessageDialog(
        title = title,
        message = message,
        confirmText = confirmText,
        cancelText = cancelText,
        onDismissRequest = onDismiss,
        onConfirm = onConfirm,
        onCancel = onCancel,
    )
}

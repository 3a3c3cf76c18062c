package splash.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dialogs.DialogView

/**
 * The notice shown once before the app asks for the notification permission. Its one button
 * closes it and goes on ([onClick]); dismissing it only closes it.
 */
@Composable
fun ConfirmDialogVertical(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onClick: () -> Unit,
) {
    DialogView(
        modifier = modifier,
        dismissOnClickOutside = false,
        onDismissRequest = onDismiss,
    ) {
        Text(text = stringResource(R.string.permission_notice_title))
        Spacer(Modifier.height(12.dp))
        Text(text = stringResource(R.string.permission_notice_message))
        Spacer(Modifier.height(20.dp))
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onDismiss()
                onClick()
            }
        ) {
            Text(text = stringResource(R.string.permission_notice_confirm))
        }
    }
}

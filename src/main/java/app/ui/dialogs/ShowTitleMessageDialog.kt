package app.ui.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import dialogs.DialogView

/**
 * A dialog with a [title], a [subtitle] under it (empty when not given), a [message] and one confirm button
 * ([textConfirm]). Confirming calls [onClick] and then [onDismissRequest]; back and outside taps
 * only call [onDismissRequest].
 */
@Composable
fun showTitleMessageDialog(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    message: String,
    textConfirm: String,
    onDismissRequest: () -> Unit,
    onClick: () -> Unit,
) {
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        Text(text = title, style = AppTheme.typography.bold, color = AppTheme.colors.textPrimary)
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = subtitle, style = AppTheme.typography.bodyMedium, color = AppTheme.colors.textPrimary)
        Spacer(modifier = Modifier.height(20.dp))
        Text(text = message, style = AppTheme.typography.regular, color = AppTheme.colors.textSecondary)
        Spacer(modifier = Modifier.height(28.dp))
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Medium,
            text = textConfirm,
            onClick = {
                onClick()
                onDismissRequest()
            },
        )
    }
}

/*
 * Shows a fixed notice built from string resources: a bold title, a message and one full-width
 * confirm button. The button's onClick and DialogView's onDismissRequest are the same callback, so
 * confirming and any dismissal DialogView reports end the same way.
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
import app.ui.button.ActionButton2
import button.ButtonSize
import dialogs.DialogView

@Composable
fun CheckAppPushSettingDialog(modifier: Modifier = Modifier, onDismissRequest: () -> Unit) {
    DialogView(modifier=modifier, onDismissRequest=onDismissRequest) {
        Text(
            text = stringResource(StringResources.checkPushTitle),
            style = AppTheme.typography.bold,
            color = AppTheme.colors.textPrimary
        )

        // The 20 dp gap separates the title from the message, and the 28 dp gap below sets off the
        // button.
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(StringResources.checkPushMessage),
            style = AppTheme.typography.medium,
            color = AppTheme.colors.textSecondary
        )

        Spacer(modifier = Modifier.height(28.dp))

        // There is no separate confirm callback, so a click only reports dismissal.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Medium,
            text = stringResource(StringResources.confirmText),
            onClick = onDismissRequest
        )
    }
}

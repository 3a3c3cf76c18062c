/*
 * Shows a single-action popup inside DialogView: a bold title, an optional secondary subtitle, and
 * a confirm control drawn as centered textInverse text on a textPrimary background. The same
 * onClickConfirm is given to DialogView as onDismissRequest and to the confirm control, so any
 * dismissal DialogView reports is handled exactly like a confirmation.
 */
package app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import dialogs.DialogView

@Composable
fun PopupDialogView(
    modifier: Modifier = Modifier,
    titleMessage: String,
    subTitle: String? = null,
    confirmText: String = stringResource(StringResources.popupConfirmText),
    onClickConfirm: () -> Unit
) {
    DialogView(modifier=modifier, onDismissRequest=onClickConfirm) {
        Text(
            text = titleMessage,
            style = AppTheme.typography.bold,
            color = AppTheme.colors.textPrimary
        )

        // Without a subtitle, its 20 dp spacer is skipped as well, leaving only the 28 dp gap
        // between the title and the button.
        subTitle?.let { subtitle ->
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = subtitle,
                style = AppTheme.typography.regular,
                color = AppTheme.colors.textSecondary
            )
        }

        Spacer(modifier = Modifier.height(28.dp))

        // The clickable modifier comes before background and padding, so it wraps the whole
        // colored area. The 16 dp vertical padding sits inside the background and gives the button
        // its height around the text.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .roundedRippleClickable(
                    shape = RoundedCornerShape(12.dp),
                    onClick = onClickConfirm
                )
                .background(AppTheme.colors.textPrimary)
                .padding(vertical = 16.dp),

            text = confirmText,
            style = AppTheme.typography.medium,
            color = AppTheme.colors.textInverse,
            textAlign = TextAlign.Center
        )
    }
}

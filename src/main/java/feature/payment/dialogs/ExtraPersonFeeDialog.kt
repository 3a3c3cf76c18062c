/*
 * Shows a dialog with a fixed title, a message supplied by the caller and one full-width confirm
 * button. A tap on the button runs onClickConfirm and then onDismissRequest, so the caller does
 * not have to close the dialog from its confirm handler.
 */
package feature.payment.dialogs

import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dialogs.DialogView
import resources.StringKeys

@Composable
fun ExtraPersonFeeDialog(
    modifier: Modifier = Modifier,
    message: String,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit
) {
    // onDismissRequest goes to DialogView and is also called by the button, so the caller's
    // dismiss handler can be reached by either path.
    DialogView(modifier = modifier,
        onDismissRequest = onDismissRequest) {
        Text(
            text = stringResource(StringKeys.EXTRA_PERSON_FEE_TITLE),
            color = AppTheme.colors.accent,
            style = AppTheme.typography.titleLarge
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = message,
            color = AppTheme.colors.descriptionText,
            style = AppTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(28.dp))
        // The shaped clickable comes before background and padding, so the tap target covers the
        // whole padded, accent-coloured area and not only the text. On each tap, confirm runs
        // before dismiss.
        Text(
            text = stringResource(StringKeys.OK),
            modifier = Modifier.fillMaxWidth()
                .clickableWithShape(
                    shape = RoundedCornerShape(12.dp),
                    onClick = {
                        onClickConfirm.invoke()
                        onDismissRequest.invoke()
                    })
                .background(AppTheme.colors.accent)
                .padding(vertical = 16.dp),
            color = AppTheme.colors.onAccent,
            style = AppTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
    }

}

/*
 * Shows a dialog telling the user an item was added to the cart, with a title, a message and two
 * full-width buttons. Confirm runs onClickConfirm and then onDismissRequest, so the caller gets
 * both its action and the close in one tap. The Close button calls only onDismissRequest.
 */
package app.reserve.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import dialogs.DialogView

@Composable
internal fun AddedInCartDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // DialogView gets onDismissRequest as its own dismiss callback, so any dismissal it triggers
    // never calls onClickConfirm.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest
    ) {
        Text(
            text = stringResource(StringIds.added_in_cart_title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(StringIds.added_in_cart_message),
            color = AppTheme.colors.secondary,
            style = AppTheme.typography.body
        )
        Spacer(modifier = Modifier.height(28.dp))
        // onClickConfirm runs before onDismissRequest, so the caller's action happens before the
        // close request.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringResources.confirm),
            size = ButtonSize.Medium,
            onClick = {
                onClickConfirm()
                onDismissRequest()
            },
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The Close button runs only the dismiss callback.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringResources.close),
            size = ButtonSize.Medium,
            onClick = onDismissRequest,
        )
    }
}

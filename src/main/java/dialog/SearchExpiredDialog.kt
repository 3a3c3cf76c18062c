package dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.dialogs.showTitleMessageDialog
import resources.R

/**
 * Tells that the train search has expired. Its button runs [onConfirm] (search again); dismissing
 * it runs [onDismiss].
 */
@Composable
fun SearchExpiredDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    showTitleMessageDialog(
        title = stringResource(R.string.search_expired_title),
        message = stringResource(R.string.search_expired_message),
        textConfirm = stringResource(R.string.search_expired_confirm),
        onDismissRequest = onDismiss,
        onClick = onConfirm,
    )
}

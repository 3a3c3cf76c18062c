/*
 * Builds a confirmation dialog for deleting collections by putting the count, formatted by
 * formatInt, into the title and passing resource strings to MessageDialog. Cancel, outside taps
 * and other dismiss requests all call onDismiss, so only the confirm button reaches
 * onClickConfirm.
 */
package feature.collection.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import strings.CommonStrings
import kr.co.belrato.waug.StringResources
import app.ui.dialogs.MessageDialog
import util.formatInt

@Composable
fun DeleteCollectionDialog(
    modifier: Modifier = Modifier,
    count: Int,
    onClickConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val title = stringResource(StringResources.delete_collection_title, formatInt(count))
    val subTitle = stringResource(StringResources.delete_collection_message)
    val positive = stringResource(CommonStrings.confirm)
    val negative = stringResource(CommonStrings.cancel)

    MessageDialog(
        modifier = modifier,
        title = title,
        message = subTitle,
        confirmText = positive,
        cancelText = negative,
        dismissOnClickOutside = true,
        onDismissRequest = onDismiss,
        onConfirm = onClickConfirm,
        onCancel = onDismiss,
    )
}

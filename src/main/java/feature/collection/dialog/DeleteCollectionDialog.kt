package feature.collection.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import commonres.CommonStrings
import featureres.StringResources
import messagedialog.showMessageDialog
import numberformat.formatInt

@Composable
fun DeleteCollectionDialog(
    modifier: Modifier = Modifier,
    count: Int,
    onClickConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The count is run through formatInt before it is placed into the title string.
    val title = stringResource(StringResources.delete_collection_title, formatInt(count))
    val subTitle = stringResource(StringResources.delete_collection_message)
    val positive = stringResource(CommonStrings.confirm)
    val negative = stringResource(CommonStrings.cancel)

    // Outside dismissal and the negative button both call onDismiss; only the positive button
    // reaches onClickConfirm.
    showMessageDialog(
        modifier = modifier,
        title = title,
        subTitle = subTitle,
        positive = positive,
        negative = negative,
        onDismiss = onDismiss,
        onClickPositive = onClickConfirm,
        onClickNegative = onDismiss,
    )
}

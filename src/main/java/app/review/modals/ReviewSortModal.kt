/*
 * Shows a bottom sheet, titled with the sort title, that lists the given sort types and marks the
 * one at selectedIndex. Choosing an option passes its index to onSelectedItem and then calls the
 * sheet's onClose.
 */
package app.review.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.ModalBottomView
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.res.stringResource
import app.res2.StringResources
import sortoption.ReviewSortOptionList

@Composable
fun ModalByReviewSort(
    modifier: Modifier = Modifier,
    sortTypes: List<String>,
    selectedIndex: Int,
    onSelectedItem: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // This one scroll state is both the sheet state and the list's scroll state.
    val sheetState = rememberScrollState()
    ModalBottomView(
        modifier = modifier,
        sheetState = sheetState,
        title = stringResource(StringResources.sortTitle),
        onDismiss = onDismiss
    ) { onClose ->

        ReviewSortOptionList(
            scrollState = sheetState,
            options = sortTypes,
            selectedIndex = selectedIndex,
            onSelect = {
                onSelectedItem(it)
                onClose()
            }
        )

    }
}

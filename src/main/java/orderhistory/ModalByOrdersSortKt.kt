/*
 * Shows a bottom sheet that lists every SortOption as a label and marks the currently selected
 * one. Picking an entry reports that option and then calls the sheet's dismiss callback. Labels
 * and indices both follow SortOption.entries order, so a list index maps straight back to its
 * option.
 */
package orderhistory

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res2.StringResources
import app.ui.components.ModalBottomView
import sortoption.ReviewSortOptionList
import sort.SortOption

@Composable
fun ModalByOrdersSort(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    selectedSortOption: SortOption,
    onSelectedItem: (SortOption) -> Unit,
    onDismiss: () -> Unit
) {
    // The sheet and the list inside it share this one scroll state.
    val scrollState = rememberScrollState()
    val items =
        SortOption.entries.map { sortOption ->
            sortOption.toLabel()
        }
    val selectedIndex = SortOption.entries.indexOf(selectedSortOption)

    // While hidden, nothing is composed, but the labels and the index above are still computed on
    // every call.
    if (isVisible) {
        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = stringResource(StringResources.ordersSortTitle),
            showCloseButton = true,
            onDismiss = onDismiss,
        ) { onDismissRequest ->
            ReviewSortOptionList(
                scrollState = scrollState,
                options = items,
                selectedIndex = selectedIndex,
                onSelect = { index ->
                    onSelectedItem(SortOption.entries[index])
                    onDismissRequest()
                },
            )
        }
    }
}

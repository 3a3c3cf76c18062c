/*
 * Shows a bottom sheet of sort options for search, listing each SortType by name. Picking a row
 * reports that row's key through onSelectedItem, then closes the sheet with the dismiss callback
 * the sheet passes to its content.
 */
package app.search.sortmodal

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.search3.SearchFilter
import app.ui.components.ModalBottomView
import resources.R
import sortlist.ReviewSortOptionList

@Composable
fun ModalByActivitiesSortInSearch(
    modifier: Modifier = Modifier,
    sortTypes: List<SearchFilter.SortType>,
    selectedSortKey: String,
    onSelectedItem: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val state = rememberScrollState()
    // Names and keys come from sortTypes in the same order, so a row index means the same type
    // both ways. For example, with keys [a, b] and selectedSortKey b, index 1 is marked, while a
    // key not in the list gives -1.
    ModalBottomView(
        modifier = modifier,
        state = state,
        title = stringResource(R.string.sort_title),
        showDragHandle = true,
        onDismissRequest = onDismiss,
        content = { onDismissRequest ->
            ReviewSortOptionList(
                state = state,
                items = sortTypes.map { it.name },
                selectedIndex = sortTypes.map { it.key }.indexOf(selectedSortKey),
                onItemSelected = { i ->
                    onSelectedItem(sortTypes[i].key)
                    onDismissRequest()
                },
            )
        },
    )
}

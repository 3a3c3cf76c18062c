/*
 * Shows a bottom sheet of sort options only while isVisible is true, with the entry for the
 * current SortKey marked as selected. Picking an entry reports its index and then closes the sheet
 * through the dismiss handle that ModalBottomView passes to its content.
 */
package modals

import app.booking.model.SortKey
import app.res2.StringResources
import app.ui.components.ModalBottomView
import sortoption.ReviewSortOptionList
import resources.IntResources
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource

@Composable
fun ModalBySort(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    selectedTrainOrder: SortKey,
    onSelectedItem: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // When isVisible is false, nothing is composed, so the remembered scroll state is dropped and
    // a reopened sheet starts with a fresh one.
    if (isVisible) {
        val scrollState = rememberScrollState()

        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = stringResource(id = StringResources.sortTitle),
            onDismiss = onDismiss
        ) { dismiss ->
            val sortList = stringArrayResource(id = IntResources.resourceId).toList()
            // These indices must follow the order of the string array entries; for example,
            // ArrivalTime maps to 1 and highlights the second entry. Because the when is used as a
            // value, it must cover every SortKey.
            val selectedIndex = when (selectedTrainOrder) {
                SortKey.DepartureTime -> 0
                SortKey.ArrivalTime -> 1
                SortKey.SpendTime -> 2
            }

            // Report the chosen index, then close the sheet
            val selectItem = remember(onSelectedItem, dismiss) {
                { index: Int ->
                    onSelectedItem(index)
                    dismiss()
                }
            }

            // The same scrollState is given to both the sheet and the list, so both work with a
            // single scroll position.
            ReviewSortOptionList(
                scrollState = scrollState,
                options = sortList,
                selectedIndex = selectedIndex,
                onSelect = selectItem
            )
        }
    }
}

/*
 * Shows a bottom sheet of sort options while isVisible is true. It translates between the sort
 * name the caller stores and the index the option list uses. Choosing an option reports that
 * option's name and then closes the sheet.
 */
package app.ui.sort

import androidx.compose.foundation.rememberScrollState
import app.res2.StringResources
import app.sortoption.SortOptions
import app.ui.components.ModalBottomView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import sortoption.ReviewSortOptionList

@Composable
fun ModalByActivitySort(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    selectedSortType: String,
    onSelectedItem: (String) -> Unit,
    onDismiss: () -> Unit
) {

    val context = LocalContext.current
    // Remembered outside the visibility check, so the same scroll state is kept while the sheet is
    // hidden and shown again. The sheet and the option list share it.
    val sheetState = rememberScrollState()

    if (isVisible) {
        ModalBottomView(
            modifier = modifier,
            sheetState = sheetState,
            title = stringResource(StringResources.sortTitle),
            showDragHandle = true,
            onDismissRequest = onDismiss,
        ) { onDismissRequest ->
            val sortOptions = SortOptions.getSortLabels(context)
            val selectedIndex = SortOptions.toSortCode(selectedSortType)

            ReviewSortOptionList(
                scrollState = sheetState,
                options = sortOptions,
                selectedIndex = selectedIndex,
                onSelect = remember(onSelectedItem, onDismissRequest) {
                    { index: Int ->
                        onSelectedItem(SortOptions.toSortName(index))
                        onDismissRequest()
                    }
                },
            )

        }
    }
}

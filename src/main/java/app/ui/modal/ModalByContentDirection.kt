/*
 * Shows a bottom sheet where the user picks one of four sort directions. The current SortDirection
 * becomes a list index that highlights the option, and a tap turns the index back into a
 * SortDirection. The choice goes to onSelectedItem, and then the content's dismiss callback closes
 * the sheet. The option list order must stay in step with both index mappings.
 */
package app.ui.modal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import resources.IconResources
import androidx.compose.ui.res.stringResource
import app.sheet.ModalSheetDefaults
import app.sort.SortDirection
import app.res2.StringResources as StringIds
import app.ui.components.ModalBottomView
import sortoption.ReviewSortOptionList
import androidx.compose.ui.Modifier

@Composable
public fun ModalByContentDirection(
    modifier: Modifier = Modifier,
    selectedDirection: SortDirection,
    onSelectedItem: (SortDirection) -> Unit,
    onDismiss: () -> Unit
) {
    val modalBottomSheetState = ModalSheetDefaults.rememberState()

    // Positions here must match both mappings: 0 is created-at descending, 1 created-at ascending,
    // 2 name ascending, 3 name descending.
    val items = listOf(
        stringResource(IconResources.createdAtDescending),
        stringResource(IconResources.createdAtAscending),
        stringResource(IconResources.nameAscending),
        stringResource(IconResources.nameDescending)
    )

    // Index of the selected option, reset whenever the selected direction changes
    val sortIndexSelection by remember(selectedDirection) {
        mutableIntStateOf(when (selectedDirection) {
            SortDirection.CREATED_AT_DESCENDING -> 0
            SortDirection.CREATED_AT_ASCENDING -> 1
            SortDirection.NAME_ASCENDING -> 2
            SortDirection.NAME_DESCENDING -> 3
        })
    }

    val prevTitle = stringResource(StringIds.sortTitle)

    // On a selection, onSelectedItem runs before onDismissRequest, so the caller gets the new
    // direction before the sheet closes.
    ModalBottomView(
        modifier,
        modalBottomSheetState,
        title = prevTitle,
        skipPartiallyExpanded = true,
        onDismissRequest = onDismiss
    ) { onDismissRequest ->
        ReviewSortOptionList(
            scrollState = modalBottomSheetState,
            options = items,
            selectedIndex = sortIndexSelection,
            onSelect = { index ->
                onSelectedItem(
                    when (index) {
                        // Any index outside 0..3 falls back to created-at descending.
                        0 -> SortDirection.CREATED_AT_DESCENDING
                        1 -> SortDirection.CREATED_AT_ASCENDING
                        2 -> SortDirection.NAME_ASCENDING
                        3 -> SortDirection.NAME_DESCENDING
                        else -> SortDirection.CREATED_AT_DESCENDING
                    }
                )
                onDismissRequest()
            }
        )
    }
}

package app.review.modals

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.ModalBottomView
import designsystem.ModalIcons
import resources.StringResources
import sheet.ModalSheetDefaults
import sortlist.ReviewSortOptionList

/**
 * Picking an option reports its index first, then closes the sheet through onClose.
 */
@Composable
fun ModalByReviewSort(
    modifier: Modifier = Modifier,
    sortTypes: List<String>,
    selectedIndex: Int,
    onSelectedItem: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // One sheet state is shared by the container and the option list.
    val sheetState = ModalSheetDefaults.rememberSheetState()
    ModalBottomView(
        modifier = modifier,
        sheetState = sheetState,
        title = StringResources.load(ModalIcons.sortTitle),
        onDismiss = onDismiss
    ) { onClose ->

        ReviewSortOptionList(
            sheetState = sheetState,
            sortTypes = sortTypes,
            selectedIndex = selectedIndex,
            onSelectedItem = {
                onSelectedItem(it)
                onClose()
            }
        )

    }
}

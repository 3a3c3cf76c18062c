/*
 * Shows a bottom sheet with a list of string options, but only while visible is true. Picking an
 * option first passes its index to onSelectedItem and then closes the sheet through the sheet's
 * own dismiss request.
 */
package app.settings.modal

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.ModalBottomView
import sortoption.ReviewSortOptionList

@Composable
fun ModalBySelectCurrencyOrLanguage(
    modifier: Modifier = Modifier,
    visible: Boolean,
    fullHeight: Boolean = false,
    title: String,
    items: List<String>,
    selectedIndex: Int,
    onSelectedItem: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // This is remembered outside the visible check, so the list keeps its scroll position when the
    // sheet is hidden and shown again.
    val sheetState = rememberScrollState()
    if (visible) {
        // When fullHeight is true, the half-open state is skipped and the sheet opens fully
        // expanded.
        ModalBottomView(
            modifier = modifier,
            sheetState = sheetState,
            title = title,
            skipPartiallyExpanded = fullHeight,
            onDismiss = onDismiss,
        ) { onDismissRequest ->
            ReviewSortOptionList(
                scrollState =sheetState,
                options = items,
                selectedIndex = selectedIndex,
                onSelect = {
                    // Selecting an item also closes the sheet
                    onSelectedItem(it)
                    onDismissRequest()
                }
            )
        }
    }
}

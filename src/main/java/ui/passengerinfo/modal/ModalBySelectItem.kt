/*
 * Shows a titled bottom sheet that lists strings and closes once a row is tapped. ModalBottomView
 * draws the sheet, and a LazyColumn inside it renders one row per string through
 * SelectItemRowContent. The row gets the dismiss callback the sheet supplies, not the caller's
 * onDismiss.
 */
package ui.passengerinfo.modal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ModalBottomView

@Composable
fun ModalBySelectItem(
    modifier: Modifier = Modifier,
    title: String,
    selectedIndex: Int,
    items: List<String>,
    onDismiss: () -> Unit,
    onSelectedItem: (Int) -> Unit,
) {
    // Shared by the bottom sheet and the list inside it
    val listState = rememberLazyListState()
    // Horizontal padding applies only to the list; the divider sets its own.
    val listModifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)

    ModalBottomView(
        modifier = modifier,
        scrollState = listState,
        title = title,
        onDismiss = onDismiss
    ) { onDismissRequest: () -> Unit ->
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppTheme.semanticColors.divider
        )
        // The list state is the same one given to the sheet as scrollState.
        LazyColumn(
            modifier = listModifier,
            state = listState
        ) {
            // Each key joins index and text, so repeated strings stay unique: ["A","A"] gives keys
            // "0-A" and "1-A".
            items(
                count = items.size,
                key = { index ->
                    "$index-${items[index]}"
                },
                itemContent = SelectItemRowContent(
                    items = items,
                    selectedIndex = selectedIndex,
                    onSelectedItem = onSelectedItem,
                    onDismiss = onDismissRequest
                )
            )
        }
    }
}

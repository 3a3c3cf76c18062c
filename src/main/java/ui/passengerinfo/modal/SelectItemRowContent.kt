/*
 * Builds the row content for the selection list. Each row shows items[index], tinted as selected
 * when its index equals selectedIndex. A tap reports that index and then dismisses.
 */
package ui.passengerinfo.modal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable

/**
 * Reads items[index] directly, so every index must lie within items; ModalBySelectItem keeps this
 * by passing count = items.size.
 */
internal fun SelectItemRowContent(
    items: List<String>,
    selectedIndex: Int,
    onSelectedItem: (Int) -> Unit,
    onDismiss: () -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val name = items[index]
    val modifier = Modifier
        .fillMaxWidth()
        .roundedClickable(12.dp) {
            // The selection is reported before the dismiss call runs.
            onSelectedItem(index)
            onDismiss()
        }
        .padding(horizontal = 6.dp, vertical = 15.dp)
    val color = if (selectedIndex == index) {
        // A selectedIndex outside the list, such as -1, highlights no row.
        AppTheme.colors.primary
    } else {
        AppTheme.colors.text
    }
    Text(
        text = name,
        modifier = modifier,
        color = color,
        style = AppTheme.typography.body
    )
}

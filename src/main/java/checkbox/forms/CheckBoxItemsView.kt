/*
 * Renders a list of string labels as a column of labeled checkboxes inside a shadowed, padded
 * card, and reports every toggle to the caller. Checked state is read from a map keyed by item
 * position, and the view holds no state of its own, so the caller must update that map for a
 * change to show.
 */
package checkbox.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import checkbox.LabeledCheckBox as CheckBoxWithText
import modifiers.coloredShadow
import app.typography.AppTheme

/**
 * An item is checked when selectedItems holds a non-null value at its index; a missing key and a
 * null value both show as unchecked.
 */
@Composable
fun CheckBoxItemsView(
    modifier: Modifier = Modifier,
    items: List<String>,
    selectedItems: Map<Int, Any?>,
    enabled: Boolean,
    onChange: (Int, Boolean, String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .coloredShadow(
                12.dp,
                AppTheme.colors.shadowColor,
                spotColor = AppTheme.colors.spotShadowColor
            )
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // For each toggle, onChange gets the item's index, the new checked state and its label,
        // for example (2, true, items[2]).
        items.forEachIndexed { i, item ->
            CheckBoxWithText(
                modifier = Modifier.fillMaxWidth(),
                checked = selectedItems[i] != null,
                disabled = !enabled,
                label = item,
                onCheckedChange = { onChange(i, it, item) }
            )
        }
    }
}

/*
 * Renders a full-width column of radio rows, one per string, spaced 16dp apart. The row whose
 * position equals selectedIndex is drawn as selected. Each row animates its background and border
 * between the theme's selected and unselected colors. A tap reports that row's index through
 * onSelected, and the caller owns the selection state.
 */
package app.formcontrols

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ui.radiobutton.RadioButtonView

@Composable
fun RadioItemsView(
    modifier: Modifier = Modifier,
    items: List<String>,
    selectedIndex: Int,
    disabled: Boolean,
    onSelected: (Int) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        items.forEachIndexed { index, item ->
            val isSelected = selectedIndex == index

            // Each row animates separately, so moving selectedIndex from 0 to 1 fades row 0 out
            // and row 1 in at the same time.
            val backgroundColor by animateColorAsState(
                targetValue = if (isSelected) {
                    AppTheme.colors.selectedBackground
                } else {
                    AppTheme.colors.unselectedBackground
                },
                label = "backgroundColor"
            )

            val borderColor by animateColorAsState(
                targetValue = if (isSelected) {
                    AppTheme.colors.selectedBorder
                } else {
                    AppTheme.colors.unselectedBorder
                },
                label = "borderColor"
            )

            // The rounded background comes before padding, so the fill and border cover the padded
            // area while the radio content sits 20dp and 14dp inside it.
            val itemModifier = Modifier.Companion.fillMaxWidth()
                .roundedBackground(
                    radius = 12.dp,
                    backgroundColor = backgroundColor,
                    borderColor = borderColor,
                )
                .padding(horizontal = 20.dp, vertical = 14.dp)

            RadioButtonView(
                modifier = itemModifier,
                text = item,
                enabled = !disabled,
                selected = isSelected,
            ) {
                // The view never changes selection itself, so the highlight moves only when the
                // caller passes the new selectedIndex back.
                onSelected.invoke(index)
            }
        }
    }
}

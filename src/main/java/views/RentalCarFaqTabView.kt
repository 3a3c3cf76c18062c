/*
 * Draws a horizontally scrolling row of rounded tab chips above a divider and reports taps by
 * index. RentalCarFaqTabView holds no selection state: the caller passes selectedTab and updates
 * it from onClickTab. TabCellView styles itself only from its selected flag.
 */
package views

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun RentalCarFaqTabView(
    modifier: Modifier = Modifier,
    tabs: List<String>,
    selectedTab: Int,
    onClickTab: (Int) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Padding comes before horizontalScroll, so the 16dp inset stays fixed while the chips
        // scroll inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .horizontalScroll(state = rememberScrollState())
        ) {
            // remember keyed on onClickTab and index reuses one lambda across recompositions, so
            // each chip gets the same onClick until the callback or position changes.
            tabs.forEachIndexed { index, tab ->
                val tabOnClick = remember(onClickTab, index) {
                    { onClickTab(index) }
                }

                // A selectedTab outside 0..lastIndex, such as -1, leaves every chip unselected.
                TabCellView(
                    text = tab,
                    selected = index == selectedTab,
                    onClick = tabOnClick
                )
                // Gaps go only between chips, so three tabs get two 10dp spacers.
                if (index != tabs.lastIndex) Spacer(modifier = Modifier.width(width = 10.dp))
            }
        }
        HorizontalDivider(
            color = AppTheme.semanticColors.line.divider
        )
    }
}

@Composable
fun TabCellView(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val containerModifier = modifier
        .roundedRippleClickable(
            cornerRadius = 8.dp,
            onClick = onClick
        )
    // Click handling is applied outermost, then background and border, then padding last, so the
    // padding sits inside the coloured shape and the whole chip responds to taps.
    Text(
        modifier = containerModifier.then(
            if (selected) {
                // A selected chip is filled with primary and uses surface-coloured text; an
                // unselected chip gets surfaceVariant, a border and secondary text.
                modifier.backgroundWithBorder(
                    rounded = 8.dp,
                    color = AppTheme.colors.primary
                )
            } else {
                modifier.backgroundWithBorder(
                    rounded = 8.dp,
                    color = AppTheme.colors.surfaceVariant,
                    borderColor = AppTheme.colors.border
                )
            }
        ).padding(horizontal = 14.dp, vertical = 10.dp),
        text = text,
        style = AppTheme.typography.label,
        color = if (selected) AppTheme.colors.surface else AppTheme.colors.textSecondary
    )
}

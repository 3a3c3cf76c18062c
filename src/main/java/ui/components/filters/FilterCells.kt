/*
 * Shows a horizontally scrolling strip of rounded filter chips on the theme's surface color.
 * FilterCells builds a LazyRow and hands its scope to LazyRowItems, which keys each entry with
 * itemKey and draws it with FilterChip. The entry at index 0 acts as the reset chip and calls
 * onClickReset, while every later entry passes itself to onItemClick.
 */
package ui.components.filters

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.filter.FilterCellViewData as FilterCellData
import app.ui.edgetoedge.roundedRippleClickable
import app.res2.DrawableResources
import app.typography.AppTheme

/**
 * Draws the label followed by its icon inside a pill with 35.dp corners; the icon has a null
 * content description, so only the text is announced for accessibility.
 */
@Composable
private fun FilterChip(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColor: Color,
    iconRes: Int
) {
    // The background comes before padding, so the pill color also fills the 12.dp by 6.dp padding
    // around the text and icon.
    Row(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(35.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = textColor,
            style = AppTheme.typography.labelMedium
        )
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(2.dp)
        )
    }
}

@Composable
fun FilterCells(
    modifier: Modifier = Modifier,
    contents: List<FilterCellData>,
    onClickReset: () -> Unit,
    onItemClick: ((FilterCellData) -> Unit)? = null
) {
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        content = { LazyRowItems(contents, onClickReset, onItemClick, this) }
    )
}

/**
 * Combines the item's hash with its position, so equal items at different indexes get different
 * keys. For example, hash 100 at index 2 gives key "100-2".
 */
private fun itemKey(list: List<FilterCellData>, index: Int): Any {
    return "${list[index].hashCode()}-$index"
}

private fun LazyRowItems(
    list: List<FilterCellData>,
    onClickReset: () -> Unit,
    onItemClick: ((FilterCellData) -> Unit)?,
    scope: LazyListScope
) {
    // An empty list adds no items at all, so no reset chip is shown either.
    scope.items(list.size, key = { index -> itemKey(list, index) }) { index ->
        val item = list[index]
        // The first cell resets all filters; the others report their own click.
        val isClear = index == 0
        // For example, index 0 gets primary background, secondary text and the reset icon, while
        // index 1 gets secondary background, tertiary text and the filter icon.
        val containerColor = if (isClear) AppTheme.colors.primary else AppTheme.colors.secondary
        val contentColor = if (isClear) AppTheme.colors.secondary else AppTheme.colors.tertiary
        val iconRes = if (isClear) DrawableResources.resetChipIcon else DrawableResources.filterChipIcon
        FilterChip(
            modifier = Modifier.roundedRippleClickable(35.dp, containerColor) {
                if (isClear) {
                    onClickReset()
                } else {
                    // With onItemClick left at its null default, taps on non-reset chips do
                    // nothing.
                    onItemClick?.invoke(item)
                }
            },
            text = item.name,
            backgroundColor = containerColor,
            textColor = contentColor,
            iconRes = iconRes
        )
    }
}

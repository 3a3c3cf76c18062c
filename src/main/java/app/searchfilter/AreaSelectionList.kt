/*
 * Builds one flat lazy list where each country's header row is followed by its area rows, and
 * turns every tap into an add-or-remove request. Nothing is stored here: the checked state of each
 * row is worked out from selectedAreas on every composition, so a tap only shows as checked after
 * the caller applies the change and passes the new list back in.
 */
package app.searchfilter

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.search3.SearchFilter
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple

/**
 * The countries with their areas, each with a check box. Checking a country selects all of its
 * areas (unchecking deselects them); checking an area toggles that area only. [onSelectArea] gets
 * whether the ids are added (true) or removed, and the ids. [bottomPadding] (dp) keeps the last
 * rows clear of a bar laid over the list.
 */
@Composable
fun AreaSelectionList(
    modifier: Modifier = Modifier,
    bottomPadding: Float,
    countries: List<SearchFilter.Country>,
    selectedAreas: List<Long>,
    onSelectArea: (addArea: Boolean, changedAreaIds: List<Long>) -> Unit,
) {
    // The bottom padding is part of the content padding, so the last row can still scroll up above
    // the overlaid bar.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = bottomPadding.dp),
    ) {
        // For each country, one header item and then its area items are added, which keeps every
        // country's areas directly under its own header.
        countries.forEach { country ->
            val areaIds = country.areas.map { it.areaId }
            // containsAll on an empty list is true, so without the isNotEmpty check a country with
            // no areas would show as checked. With the check it stays unchecked, and a tap on it
            // sends onSelectArea(true, emptyList()).
            val allSelected = areaIds.isNotEmpty() && selectedAreas.containsAll(areaIds)
            // The "country-" and "area-" prefixes keep header keys apart from area keys even when
            // a countryId equals an areaId. LazyColumn throws on a duplicate key, so the keys must
            // stay unique.
            item(key = "country-${country.countryId}") {
                SelectionRow(
                    title = country.name,
                    count = country.count,
                    checked = allSelected,
                    isHeader = true,
                    onClick = { onSelectArea(!allSelected, areaIds) },
                )
            }
            // Putting countryId in the key lets the same areaId appear under two countries without
            // a clash. For example, areas 1 and 2 with selectedAreas [1] show 1 checked; a tap on
            // area 2 sends (true, [2]).
            items(country.areas, key = { "area-${country.countryId}-${it.areaId}" }) { area ->
                val checked = area.areaId in selectedAreas
                SelectionRow(
                    modifier = Modifier.padding(start = 16.dp),
                    title = area.name,
                    count = area.count,
                    checked = checked,
                    isHeader = false,
                    onClick = { onSelectArea(!checked, listOf(area.areaId)) },
                )
            }
        }
    }
}

/**
 * One row with a check box. The row and the box both call onClick, and the checked state comes
 * only from the argument, so a tap anywhere in the row asks for exactly one toggle.
 */
@Composable
private fun SelectionRow(
    modifier: Modifier = Modifier,
    title: String,
    count: Int,
    checked: Boolean,
    isHeader: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableWithoutRipple(onClick = onClick)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The new value the box reports is ignored, because the caller's onClick already knows the
        // direction from checked.
        Checkbox(
            checked = checked,
            onCheckedChange = { onClick() },
            colors = CheckboxDefaults.colors(checkedColor = AppTheme.colors.primary),
        )
        // The count is added to the title, e.g. "Tokyo (5)". weight(1f) gives the text all the
        // width the check box leaves free.
        Text(
            text = "$title ($count)",
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textPrimary,
            style = if (isHeader) AppTheme.typography.bodyStrong else AppTheme.typography.body
        )
    }
}

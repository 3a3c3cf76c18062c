/*
 * Renders one country of a magazine area filter as a collapsible group: a header row with a
 * three-state checkbox, the country name with its total count and a rotating chevron, then an
 * animated list of checkbox rows, one per area. Selection is not stored here. The caller passes
 * the selected area ids in and gets change requests back through onChangedAreaIds, as a target
 * selected flag plus the ids it applies to. Only the expanded flag is local state.
 */
package app.magazine.areafilter

import app.ui.edgetoedge.clickableWithoutRipple
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.R
import magazine.area.filter.MagazineAreaFilterViewData
import selection.SelectionCheckbox
import selection.SelectionState
import app.typography.AppTheme

// Selected when every area of the country is selected, Partial when only some are.
private fun computeSelectionState(country: MagazineAreaFilterViewData.Country, selectedAreaIds: List<Long>): SelectionState {
    val countryAreaIds = country.areas.map { it.areaId }
    return when {
        // This check must come before the all check, because all on an empty list returns true and
        // would mark a country with no areas as Selected.
        countryAreaIds.isEmpty() -> SelectionState.Unselected
        // Example: areas [1, 2] with selected [2] fails all and fails none, so the result is
        // Partial.
        countryAreaIds.all { it in selectedAreaIds } -> SelectionState.Selected
        countryAreaIds.none { it in selectedAreaIds } -> SelectionState.Unselected
        else -> SelectionState.Partial
    }
}

@Composable
private fun areaListView(
    areas: List<MagazineAreaFilterViewData.Country.CountryArea>,
    selectedAreaIds: List<Long>,
    onChangedAreaIds: (Boolean, List<Long>) -> Unit,
) {
    Column {
        Spacer(modifier = Modifier.height(20.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.containerBackground,
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Every row receives the same selected ids and callback, so each row works out its own
            // checked state independently.
            areas.forEach { area ->
                areaView(area = area, selectedAreaIds = selectedAreaIds, onChangedAreaIds = onChangedAreaIds)
            }
        }
    }
}

@Composable
private fun areaView(
    modifier: Modifier = Modifier,
    area: MagazineAreaFilterViewData.Country.CountryArea,
    selectedAreaIds: List<Long>,
    onChangedAreaIds: (Boolean, List<Long>) -> Unit,
) {
    // An area shows only Selected or Unselected, never Partial.
    val selected = area.areaId in selectedAreaIds
    val state = if (selected) SelectionState.Selected else SelectionState.Unselected
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableWithoutRipple {
                // The request carries the negation of the area's current membership and a
                // one-element list, so tapping a checked area asks for its id to be removed.
                onChangedAreaIds(!selected, listOf(area.areaId))
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SelectionCheckbox(
            state = state,
        )
        // The label shows the name followed by the count in parentheses, for example "North (12)".
        Text(
            text = "${area.name} (${area.count})",
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
    }
}

@Composable
internal fun areaFilterCountryView(
    modifier: Modifier = Modifier,
    country: MagazineAreaFilterViewData.Country,
    selectedAreaIds: List<Long>,
    onChangedAreaIds: (Boolean, List<Long>) -> Unit,
) {
    // The group starts expanded and is reset to expanded whenever a different country value is
    // passed, because country is the remember key.
    var expanded by remember(country) { mutableStateOf(true) }
    // The state is recomputed only when country or selectedAreaIds changes, and those keys are
    // compared by equality.
    val state by remember(country, selectedAreaIds) {
        mutableStateOf(computeSelectionState(country, selectedAreaIds))
    }
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // On select-all, a fully Selected country sends false for all of its area ids, while a
        // Partial or Unselected country sends true, so a partly selected country becomes fully
        // selected.
        countryHeaderView(
            country = country,
            selectionState = state,
            expanded = expanded,
            onToggleExpanded = { expanded = !expanded },
            onSelectAll = {
                onChangedAreaIds(state != SelectionState.Selected, country.areas.map { it.areaId })
            },
        )
        // Collapsing animates the list out rather than only hiding the header's chevron state.
        AnimatedVisibility(visible = expanded) {
            areaListView(country.areas, selectedAreaIds, onChangedAreaIds)
        }
    }
}

@Composable
private fun countryHeaderView(
    country: MagazineAreaFilterViewData.Country,
    selectionState: SelectionState,
    expanded: Boolean,
    onToggleExpanded: () -> Unit,
    onSelectAll: () -> Unit,
) {
    // The chevron animates toward -180 degrees when expanded and back to 0 when collapsed.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) -180f else 0f,
        label = "chevron_rotation",
    )
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the checkbox triggers select-all; the name text has no click handler.
        SelectionCheckbox(
            modifier = Modifier
                .clickableWithoutRipple { onSelectAll() },
            state = selectionState,
        )
        // weight(1f) takes up the remaining width, which pushes the chevron to the end of the row.
        Text(
            modifier = Modifier
                .weight(1f),
            text = "${country.name} (${country.totalCount})",
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        // The chevron image is the only expand and collapse target, and its padding enlarges the
        // tap area around the icon.
        Image(
            painter = painterResource(R.drawable.ic_chevron),
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp)
                .rotate(chevronRotation)
                .clickableWithoutRipple { onToggleExpanded() },
        )
    }
}

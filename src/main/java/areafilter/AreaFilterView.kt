/*
 * Renders a scrollable picker of countries and their areas. AreaFilterView shows a title and one
 * CountryView per country. Each CountryView has a tappable header that expands or collapses a
 * panel holding one AreaView row per area. No selection is stored here: each row works out its
 * indicator from selectedAreaIds and reports taps through onChangedAreaIds, so the caller must
 * pass updated ids back before the indicator changes. Expansion is the only local state, kept per
 * country and starting expanded.
 */
package areafilter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.BaseIcon
import resources.R
import app.search3.SearchFilter
import selection.SelectionIndicator
import selection.SelectionState
import theme.AppTheme
import ui.loading.clickableWithoutRipple

/**
 * The width value is used as bottom padding in dp, so width 80f leaves 80.dp of empty space below
 * the last country. The same selectedAreaIds and callback are passed unchanged to every country
 * and area row.
 */
@Composable
fun AreaFilterView(
    modifier: Modifier = Modifier,
    width: Float,
    countries: List<SearchFilter.Country>,
    selectedAreaIds: List<Long>,
    onChangedAreaIds: (Boolean, List<Long>) -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .padding(bottom = width.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.default_select_country_title),
            color = AppTheme.colors.textStrong,
            style = AppTheme.typography.title
        )
        countries.forEach { country ->
            CountryView(
                country = country,
                selectedAreaIds = selectedAreaIds,
                onChangedAreaIds = onChangedAreaIds
            )
        }
    }
}

@Composable
private fun AreaView(
    modifier: Modifier = Modifier,
    area: SearchFilter.Country.Area,
    selectedAreaIds: List<Long>,
    onChangedAreaIds: (Boolean, List<Long>) -> Unit
) {
    // The state is keyed on area and selectedAreaIds, so a new list from the caller rebuilds it.
    // Nothing in this function assigns it, so a row changes only when the caller sends a new list.
    var selection: SelectionState by remember(area, selectedAreaIds) {
        mutableStateOf(selectionStateOf(area.areaId, selectedAreaIds))
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableWithoutRipple {
                // The flag is true when the area is not yet selected, as a request to select it,
                // and false when it is, as a request to remove it. For example, tapping unselected
                // area 7 sends (true, [7]). The list always holds just this area's id.
                onChangedAreaIds(!(selection == SelectionState.Selected), listOf(area.areaId))
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SelectionIndicator(
            state = selection
        )
        Text(
            text = "${area.name} (${area.count})",
            color = AppTheme.colors.textNormal,
            style = AppTheme.typography.body
        )
    }
}

@Composable
private fun CountryView(
    modifier: Modifier = Modifier,
    country: SearchFilter.Country,
    selectedAreaIds: List<Long>,
    onChangedAreaIds: (Boolean, List<Long>) -> Unit
) {
    // Keyed on country, so every country starts expanded, and passing a new country object resets
    // it to expanded.
    var isExpanded: Boolean by remember(country) { mutableStateOf(true) }
    // The chevron turns to -180 degrees when expanded and back to 0 when collapsed, animating
    // between the two on each header tap.
    val animatedState = animateFloatAsState(
        targetValue = if (isExpanded) -180.0f else 0.0f,
        label = ""
    )

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithoutRipple { isExpanded = !isExpanded },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1.0f),
                text = "${country.name} (${country.count})",
                color = AppTheme.colors.textNormal,
                style = AppTheme.typography.body
            )
            Image(
                modifier = Modifier
                    .padding(6.dp)
                    .rotate(animatedState.value),
                painter = painterResource(BaseIcon.CHEVRON),
                contentDescription = null
            )
        }
        // The spacer sits inside the animated block, so the 20.dp gap above the panel disappears
        // along with the areas when the country is collapsed.
        AnimatedVisibility(visible = isExpanded) {
            Column {
                Spacer(Modifier.height(height = 20.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(12.dp))
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    country.areas.forEach { area ->
                        AreaView(
                            area = area,
                            selectedAreaIds = selectedAreaIds,
                            onChangedAreaIds = onChangedAreaIds
                        )
                    }
                }
            }
        }
    }
}

/**
 * A null list is treated as empty, so every area comes out Unselected. Membership is checked by a
 * linear scan of the list, and duplicate ids have no effect.
 */
private fun selectionStateOf(areaId: Long, selectedAreaIds: List<Long>?): SelectionState {
    return when {
        (selectedAreaIds ?: emptyList()).contains(areaId) -> SelectionState.Selected
        else -> SelectionState.Unselected
    }
}

/*
 * Renders a grid of country cards; tapping a card opens a panel of that country's area chips under
 * its row, and tapping a chip reports the area through a callback. CountriesView picks 2 or 4
 * columns from the size class and splits the list into rows. It also keeps one saved
 * selected-country id and passes it to every row, so a single id drives all rows. CountriesRowView
 * turns that id into flags for each card and the list of areas to show, and gives every card in
 * the row the same height. The first selection is the country that contains selectedAreaId, and
 * each card click toggles the shared id.
 */
package app.countries

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.country.CountryViewData
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.roundedRippleClickable
import tagsview.TagsView
import resources.Drawables

/**
 * Wraps in a new MutableState the id of the first country with an area whose id equals
 * selectedAreaId. It is null when selectedAreaId is null or no area matches; e.g. with area 7
 * inside the second country, the state starts at that country's id.
 */
private fun findSelectedArea(countries: List<CountryViewData>, selectedAreaId: Long?) = mutableStateOf(
    countries.firstOrNull { country ->
        country.areas.any { area -> selectedAreaId?.let { area.areaId == it } ?: false }
    }?.countryId
)

private fun toggleSelection(selectedCountryId: MutableState<Long?>, countryId: Long) {
    // Clicking the open country again clears the id and closes its panel, while clicking another
    // country replaces it; e.g. value 3 and click 3 gives null, but click 5 gives 5.
    selectedCountryId.value = if (selectedCountryId.value == countryId) null else countryId
}

@Composable
private fun CountryView(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    country: CountryViewData,
    onCountryClick: (Long) -> Unit,
) {
    // Border colour and arrow rotation animate toward the selected or unselected target instead of
    // jumping, and -180 degrees points the expand arrow the other way while open.
    val borderColorState = animateColorAsState(
        targetValue = if (isSelected) AppTheme.colors.primary else AppTheme.colors.outline,
        label = "borderColor"
    )
    val rotationState = animateFloatAsState(
        targetValue = if (isSelected) -180f else 0f,
        label = "rotate"
    )
    val borderColor by borderColorState
    val rotation by rotationState

    // The card keeps no selection itself; a click only passes the country id up, and the parent
    // decides whether isSelected changes.
    Row(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .roundedRippleClickable(12.dp, bounded = false) { onCountryClick(country.countryId) }
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the name all width left over after the arrow, so the arrow stays at the
        // trailing edge.
        Text(
            text = country.name,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
        Spacer(Modifier.width(4.dp))
        Image(
            painter = painterResource(id = Drawables.ic_expand_arrow),
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp)
                .rotate(rotation),
        )
    }
}

@Composable
private fun AreaView(
    modifier: Modifier = Modifier,
    area: CountryViewData.Area,
    isSelected: Boolean,
    onAreaClick: (Long, String) -> Unit,
) {
    // The caller's modifier is applied to the chip text, not the Box, so the popular badge can sit
    // on the chip's top-end corner, shifted 4dp right and 4dp up.
    Box(contentAlignment = Alignment.TopStart) {
        Text(
            text = area.name,
            modifier = modifier
                .align(Alignment.Center)
                .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
                .border(
                    1.dp,
                    if (isSelected) AppTheme.colors.primary else AppTheme.colors.outline,
                    RoundedCornerShape(12.dp)
                )
                .roundedRippleClickable(12.dp) { onAreaClick(area.areaId, area.name) }
                .padding(horizontal = 12.dp, vertical = 10.dp),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
        if (area.isPopular) {
            Image(
                painter = painterResource(id = Drawables.ic_popular_badge),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(4.dp, (-4).dp)
            )
        }
    }
}

// Keeps the tallest measured height so every card in the row matches it.
private fun adjustHeight(
    density: Density,
    height: MutableState<Dp>,
    size: IntSize,
) {
    // The first measurement adopts the card's height, and later ones only raise it; e.g. cards
    // measuring 48dp then 64dp leave 64dp. The value never shrinks while this state lives, so the
    // caller must re-create it to measure again.
    if (height.value == Dp.Unspecified) {
        height.value = density.run { size.height.toDp() }
    } else {
        val measuredHeight = density.run { size.height.toDp() }
        if (height.value < measuredHeight) height.value = measuredHeight
    }
}

@Composable
fun CountriesRowView(
    modifier: Modifier = Modifier,
    columns: Int,
    selectedAreaId: Long?,
    selectedCountryId: Long?,
    countries: List<CountryViewData>,
    onCountryClick: (Long) -> Unit,
    onAreaClick: (Long, String) -> Unit,
) {
    val density = LocalDensity.current
    // One flag per card in this row, rebuilt when the row or the selected id changes; e.g. ids [3,
    // 5] with selection 5 give [false, true], and a null selection gives all false.
    val countriesState = rememberSaveable(countries, selectedCountryId) {
        mutableStateOf(countries.map { became ->
            selectedCountryId?.let { it == became.countryId } ?: false
        })
    }
    // True only when a card in this row is open; it controls whether the area panel below is
    // shown.
    val isSelectedState = rememberSaveable(countriesState.value) {
        mutableStateOf(countriesState.value.any { it })
    }
    // Areas of the first flagged card, or an empty list when none is flagged, which is the case in
    // every row that does not hold the selected country.
    val areasState = rememberSaveable(countries, countriesState.value) {
        val index = countriesState.value.indexOfFirst { it }
        mutableStateOf(if (index == -1) emptyList() else countries[index].areas)
    }
    val areas = areasState.value
    val isSelected = isSelectedState.value
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on the row's countries, so a new chunk starts again from Dp.Unspecified and its
        // cards are measured afresh rather than keeping an old, taller height.
        val heightState = remember(countries) {
            mutableStateOf(Dp.Unspecified)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each card reports its measured size into the shared height state and reads the same
            // state back as its height. When the state grows, every card in the row is recomposed
            // at the new height.
            countries.forEachIndexed { index, country ->
                CountryView(
                    modifier = Modifier
                        .onSizeChanged { size -> adjustHeight(density, heightState, size) }
                        .height(heightState.value)
                        .weight(1f),
                    isSelected = countriesState.value[index],
                    country = country,
                    onCountryClick = { countryId -> onCountryClick(countryId) },
                )
            }
            // Empty slots keep cards the same width when the row is not full.
            repeat(columns - countries.size) {
                // E.g. with 2 columns and 5 countries, the last row holds one country and gets one
                // spacer for the empty second slot.
                Spacer(Modifier.weight(1f))
            }
        }
        // The panel expands downward under the row when a card opens and shrinks away when it
        // closes.
        AnimatedVisibility(
            visible = isSelected,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                // Each item from areas is cast back to CountryViewData.Area, and tag.areaId is
                // read after that cast. A chip's highlight depends only on selectedAreaId, not on
                // which country is open.
                TagsView(
                    modifier = Modifier
                        .background(
                            color = AppTheme.colors.surfaceVariant,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(12.dp),
                    items = areas,
                    horizontalSpacing = 10.dp,
                    verticalSpacing = 10.dp,
                ) { tag ->
                    AreaView(
                        area = tag as CountryViewData.Area,
                        isSelected = selectedAreaId?.let { it == tag.areaId } ?: false,
                        onAreaClick = { areaId, areaName -> onAreaClick(areaId, areaName) },
                    )
                }
            }
        }
    }
}

@Composable
fun CountriesView(
    modifier: Modifier = Modifier,
    sizeClass: SizeClass = rememberDevicePosture(),
    selectedAreaId: Long? = null,
    countries: List<CountryViewData>,
    onClickArea: (Long, String) -> Unit,
) {
    // Saved and keyed only on countries, so a new list recomputes the selection from
    // selectedAreaId. A change to selectedAreaId alone leaves the current selection as it is.
    val selectedCountryId = rememberSaveable(countries) {
        findSelectedArea(countries, selectedAreaId)
    }
    // Compact screens get 2 cards per row and Medium screens 4; this count also sets how many
    // spacers each row adds.
    val columns = when (sizeClass) {
        SizeClass.Compact -> 2
        SizeClass.Medium -> 4
    }
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Every row gets the same selected id, but only the row whose chunk holds that country
        // flags a card and opens its panel. Country clicks from any row toggle the one shared
        // state.
        countries.chunked(columns).forEach { columnCountries ->
            CountriesRowView(
                columns = columns,
                selectedAreaId = selectedAreaId,
                selectedCountryId = selectedCountryId.value,
                countries = columnCountries,
                onCountryClick = { countryId ->
                    toggleSelection(selectedCountryId, countryId)
                },
                onAreaClick = { areaId, marketingData -> onClickArea(areaId, marketingData) },
            )
        }
    }
}

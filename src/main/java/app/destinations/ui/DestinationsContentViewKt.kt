/*
 * Renders a destinations screen with a search row at the top, followed by a scrollable column that
 * holds a continent selector, a thick divider and the content of the selected section.
 * DestinationsContentView keeps the selected tab index in saveable state keyed on the destinations
 * list and derives the shown section from that index. Tapping a continent changes the index, which
 * picks a new section and swaps the body. The section's variant decides between popular areas,
 * shown alongside recently viewed areas, and a country list.
 */
package app.destinations.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.destination.model.DestinationSection as DestinationsViewData
import app.destination.model.RecentlyViewedArea
import app.countries.CountriesView as showCountries
import app.designsystem.R as DesignSystemR
import app.destinations.R
import app.search3.PopularAreasView as popularAreas
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold

/**
 * The caller owns the data, the scroll state and every callback, and this function only lays them
 * out.
 */
@Composable
public fun DestinationsContentView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    destinations: List<DestinationsViewData>,
    recentlyAreas: List<RecentlyViewedArea>,
    scrollState: ScrollState,
    onClickSearch: () -> Unit,
    onClickBtnDeleteAll: () -> Unit,
    onClickArea: (Long) -> Unit,
    onFinish: () -> Unit
) {
    LayoutScaffold(
        modifier = modifier,
        content = {
            SearchView(
                onClickSearch = onClickSearch,
                onFinish = onFinish
            )
            if (destinations.isNotEmpty()) {
                // The selected tab is reset whenever the destinations change
                var selectedIndex by rememberSaveable(destinations) { mutableIntStateOf(0) }
                // The section is recomputed whenever either key changes, so the index must stay
                // within bounds. With three sections, tapping the third sets selectedIndex to 2,
                // and this block yields destinations[2]. Index 0 is always valid here because this
                // code runs only for a non-empty list.
                val selectedSection = remember(selectedIndex, destinations) {
                    mutableStateOf(destinations[selectedIndex])
                }

                // Scrolling uses the caller's scrollState, so the position is kept by whoever
                // created it.
                Column(
                    modifier = Modifier.verticalScroll(scrollState)
                ) {
                    // The selector only reports an index, and assigning it triggers recomposition,
                    // which recomputes selectedSection.
                    DestinationContinentsView(
                        continents = destinations,
                        selectedIndex = selectedIndex,
                        onClickContinent = { index -> selectedIndex = index }
                    )

                    // The 10 dp divider visually separates the selector from the section content.
                    Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)

                    val section = selectedSection.value
                    // The branch is chosen by the section's runtime type, and recentlyAreas is
                    // passed only to the popular-areas view.
                    when (section) {
                        is DestinationsViewData.PopularAreas -> {
                            popularAreas(
                                devicePosture = devicePosture,
                                recentlyAreas = recentlyAreas,
                                popularAreas = section.popularAreas,
                                onClickBtnDeleteAll = onClickBtnDeleteAll,
                                onClickArea = onClickArea
                            )
                        }

                        is DestinationsViewData.Continent -> {
                            // The country view's click callback takes two values, and only the id
                            // is forwarded to onClickArea.
                            showCountries(
                                sizeClass = devicePosture,
                                countries = section.countries,
                                onClickArea = { id, _ -> onClickArea(id) }
                            )
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun SearchView(
    modifier: Modifier = Modifier,
    onClickSearch: () -> Unit,
    onFinish: () -> Unit
) {
    // This value sets only the vertical padding, while the horizontal padding is fixed at 16 dp.
    val padding = 10.dp
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = padding)
            .roundedRippleClickable(RoundedCornerShape(12.dp), onClick = onClickSearch),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Back button
        Icon(
            painter = painterResource(DesignSystemR.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier.roundedRippleClickable(CircleShape, onClick = onFinish),
            tint = AppTheme.colors.icon
        )
        // This inner row draws the rounded search field with a border, separate from the outer
        // row's click shape.
        Row(
            modifier = Modifier
                .roundedBackground(12.dp, AppTheme.colors.surface, borderColor = AppTheme.colors.border)
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.search_destination_hint),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text,
                style = AppTheme.typography.body
            )
            // The spacer keeps an 8 dp gap between a long hint and the search icon.
            Spacer(Modifier.width(8.dp))
            Icon(
                painter = painterResource(DesignSystemR.drawable.ic_search),
                contentDescription = null,
                tint = AppTheme.colors.icon
            )
        }
    }
}

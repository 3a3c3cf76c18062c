/*
 * Lays out a vertically scrolling column of accommodation filter sections. A price range section
 * comes first, followed by property, service, facility and attraction sections in that fixed
 * order. Each section is left out entirely when it has no data. Nothing is stored here: the caller
 * passes the current ranges, lists and selections, and gets every change back through the matching
 * callback, so it must feed the updated selections back in for the view to reflect them. A divider
 * follows each section except the attraction one.
 */
package accommodation.filter.view

import accommodation.filter.contents.FilterByPriceView
import accommodation.filter.contents.FilterContentsView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.accommodation2.AccommodationFilterViewData
import app.res3.StringRes
import app.typography.AppTheme

@Composable
fun AccommodationFilterContentView(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    backgroundColor: Long,
    minPrice: Double?,
    maxPrice: Double?,
    propertyFilters: List<AccommodationFilterViewData>,
    serviceFilters: List<AccommodationFilterViewData>,
    facilityFilters: List<AccommodationFilterViewData>,
    attractionFilters: List<AccommodationFilterViewData>,
    selectedPriceMin: Double?,
    selectedPriceMax: Double?,
    selectedFilterNamesByProperty: List<String>,
    selectedFilterNamesByService: List<String>,
    selectedFilterNamesByFacility: List<String>,
    selectedFilterNamesByAttraction: List<String>,
    onChangePrice: (min: Double, max: Double) -> Unit,
    onChangeCheckedNamesByProperty: (List<String>) -> Unit,
    onChangeCheckedNamesByService: (List<String>) -> Unit,
    onChangeCheckedNamesByFacility: (List<String>) -> Unit,
    onChangeCheckedNamesByAttraction: (List<String>) -> Unit,
) {
    // Padding is applied after verticalScroll, so the bottom space is part of the scrolled content
    // rather than the viewport, and the last section can be scrolled clear of whatever occupies
    // that space.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(
                bottom = bottomPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only maxPrice decides whether the price section appears; a missing minPrice just becomes
        // 0.0. For example, minPrice null with maxPrice 500.0 gives a range of 0.0 to 500.0, while
        // any minPrice with a null maxPrice hides the section and its divider.
        if (maxPrice != null) {
            // The selected bounds may still be null and are passed through as they are; the
            // callback always reports both bounds together.
            FilterByPriceView(
                color = backgroundColor,
                minValue = minPrice ?: 0.0,
                maxValue = maxPrice,
                selectedMin = selectedPriceMin,
                selectedMax = selectedPriceMax,
                onChangePrice = onChangePrice,
            )
            // Each divider is inset 16dp on both sides and belongs to the section above it, so it
            // disappears together with that section.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = AppTheme.semanticColors.line.divider,
            )
        }

        // The four list sections all follow the same pattern: an empty list hides the section, and
        // its selected names and callback pass through unchanged. The names list is therefore
        // presumably matched against the entries of the section's own contents.
        if (propertyFilters.isNotEmpty()) {
            FilterContentsView(
                title = stringResource(StringRes.propertyFilterTitle),
                contents = propertyFilters,
                selectedFilterNames = selectedFilterNamesByProperty,
                onChangeCheckedNames = onChangeCheckedNamesByProperty,
            )
            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = AppTheme.semanticColors.line.divider,
            )
        }

        if (serviceFilters.isNotEmpty()) {
            FilterContentsView(
                title = stringResource(StringRes.serviceFilterTitle),
                contents = serviceFilters,
                selectedFilterNames = selectedFilterNamesByService,
                onChangeCheckedNames = onChangeCheckedNamesByService,
            )
            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = AppTheme.semanticColors.line.divider,
            )
        }

        if (facilityFilters.isNotEmpty()) {
            FilterContentsView(
                title = stringResource(StringRes.facilityFilterTitle),
                contents = facilityFilters,
                selectedFilterNames = selectedFilterNamesByFacility,
                onChangeCheckedNames = onChangeCheckedNamesByFacility,
            )
            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = AppTheme.semanticColors.line.divider,
            )
        }

        // Attraction is the last section and adds no divider. If it is empty, the column ends with
        // the divider of whichever section came before it.
        if (attractionFilters.isNotEmpty()) {
            FilterContentsView(
                title = stringResource(StringRes.attractionFilterTitle),
                contents = attractionFilters,
                selectedFilterNames = selectedFilterNamesByAttraction,
                onChangeCheckedNames = onChangeCheckedNamesByAttraction,
            )
        }
    }
}

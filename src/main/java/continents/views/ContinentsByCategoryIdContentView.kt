/*
 * Shows a title, a row of continents and the countries of the chosen continent, and keeps the
 * chosen continent's index as local Compose state. The starting index comes from the continent
 * that holds selectedAreaId. A tap in ContinentsView writes a new index, which rebuilds the
 * remembered country list handed to CountriesView. Area taps from CountriesView are matched back
 * to a country and area in the shown list before they reach onClickArea.
 */
package continents.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.countries.CountriesView
import app.country.CountryViewData
import app.typography.AppTheme
import continents.R
import continents.viewdata.ContinentsByCategoryIdViewData

@Composable
fun ContinentsByCategoryIdContentView(
    modifier: Modifier = Modifier,
    selectedAreaId: Long?,
    viewData: ContinentsByCategoryIdViewData,
    onClickArea: (CountryViewData, CountryViewData.Area) -> Unit,
) {
    // Start on the continent that contains the selected area, or the first one
    val selectedIndex = remember {
        // remember has no keys here, so this search runs only on first composition, and later
        // changes to selectedAreaId or viewData keep the current index. When no area matches,
        // indexOfFirst returns -1, which takeIf turns into 0.
        mutableIntStateOf(
            value = viewData.continents.indexOfFirst { continent ->
                continent.countries.any { country ->
                    country.areas.any { area ->
                        area.areaId == selectedAreaId
                    }
                }
            }.takeIf { it != -1 } ?: 0
        )
    }

    // This is keyed on the index and the view data, so tapping a continent or new data rebuilds the country list.
    // viewData.continents must be non-empty, or index 0 is out of bounds.
    val selectedContinentCountries = remember(selectedIndex.intValue, viewData) {
        mutableStateOf(value = viewData.continents[selectedIndex.intValue].countries)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.continents_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )

        // ContinentsView only receives the index and reports taps, so the selection state lives
        // here.
        ContinentsView(
            continents = viewData.continents,
            selectedIndex = selectedIndex.intValue,
            onClickContinent = { selectedIndex.intValue = it},
        )

        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.divider,
        )

        CountriesView(
            selectedAreaId = selectedAreaId,
            countries = selectedContinentCountries.value,
            onClickArea = { areaId, _ ->
                val country = selectedContinentCountries.value.firstOrNull { c -> c.areas.any { it.areaId == areaId } }
                val area = country?.areas?.firstOrNull { it.areaId == areaId }
                if (country != null && area != null) onClickArea(country, area)
            },
        )
    }
}

/*
 * Renders one country group as a rounded, padded card holding an optional title and a vertical
 * list of country rows. Each row's click forwards that country's catalogId and countryId to
 * onClickCountry, so the caller receives both ids together.
 */
package weldaLor.pass.selectArea

import ads.providers.AdProviderConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * 国家分组视图
 *
 * 一个国家分组视图包含一个可选的标题，以及标题下的国家列表
 */
@Composable
internal fun WeldaLorPassCountryGroupView(
    modifier: Modifier = Modifier,
    viewData: AdProviderConfig.CountryGroup,
    onClickCountry: (catalogId: String, countryId: String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.sectionBackground,
                shape = RoundedCornerShape(20.dp),
            )
            .padding(20.dp)
    ) {
        // The title and its 10.dp spacer appear only when title is non-null; with no title, the
        // first country starts directly inside the card's padding.
        viewData.title?.also { title ->
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                color = AppTheme.colors.subtitleText,
                style = AppTheme.typography.subtitle,
            )

            Spacer(Modifier.height(10.dp))
        }

        // With 3 countries, spacers are added only after indices 0 and 1 (index < 2), so no gap
        // follows the last row. An empty list renders only the card and the optional title.
        viewData.countries.forEachIndexed { index, countryItem ->
            CountryView(
                country = countryItem,
                onClick = {
                    onClickCountry(countryItem.catalogId, countryItem.countryId)
                },
            )

            if (index < viewData.countries.size - 1) {
                Spacer(Modifier.height(10.dp))
            }
        }
    }
}

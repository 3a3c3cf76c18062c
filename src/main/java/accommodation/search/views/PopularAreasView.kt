/*
 * Renders a titled "popular areas" section as a vertical stack of tappable area rows, one for each
 * list item, and hands the tapped Area back to the caller. The outer column sets the full width
 * and section spacing, and holds the heading and an inner column of rows. Each row is a
 * SearchAreaContentView whose click lambda captures its own item's Area, so the caller gets the
 * Area object rather than a position.
 */
package accommodation.search.views

import accommodation.search.model.AccommodationListItem
import accommodation.search.model.Area
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.typography.AppTheme

@Composable
fun PopularAreasView(
    modifier: Modifier = Modifier,
    popularAreas: List<AccommodationListItem.AreaListItem>,
    onClickArea: (Area) -> Unit,
) {

    // Padding comes after fillMaxWidth, so the 20.dp top and bottom space sits inside the
    // full-width section.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 16.dp start padding matches the rows' start padding, so the heading's left edge
        // lines up with the row icons.
        Text(
            text = stringResource(StringRes.popularAreas),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.sectionTitle
        )

        // The inner column adds another 10.dp above and below the rows, on top of the outer 20.dp.
        Column(
            modifier = Modifier
                .padding(vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows follow list order. Duplicate areas each get their own row. An empty list still
            // shows the heading and the inner padding.
            popularAreas.forEach { item ->
                SearchAreaContentView(
                    title = item.area.name,
                    onClick = { onClickArea(item.area) }
                )
            }
        }
    }
}

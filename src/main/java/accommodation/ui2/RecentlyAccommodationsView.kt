/*
 * Shows a titled horizontal row of accommodation cards, one for each entry in
 * recentlyAccommodations. Clicking a card passes that card's own AccommodationCardViewData to
 * onClickItem.
 */
package accommodation.ui2

import accommodation.AccommodationCardViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.accommodation2.AccommodationRecentCard as accommodationRecentCard
import norrator.LazyRowView
import resources.R

@Composable
internal fun RecentlyAccommodationsView(
    modifier: Modifier = Modifier,
    recentlyAccommodations: List<AccommodationCardViewData>,
    onClickItem: (AccommodationCardViewData) -> Unit,
) {
    // The caller's modifier is applied first, then full width and 30dp vertical padding. spacedBy
    // puts 12dp between the title and the row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The column has no horizontal padding, so the title adds its own 16dp. Text that is too
        // long is cut to one line and ends with an ellipsis.
        Text(
            text = stringResource(R.string.recently_accommodations_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.titleText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.sectionTitle,
        )
        // LazyRowView gives each item a modifier, and it is passed to the card unchanged. The
        // click lambda captures the current accommodation, so each card reports its own data.
        LazyRowView(
            modifier = Modifier.fillMaxWidth(),
            contents = recentlyAccommodations,
            contentPadding = PaddingValues(horizontal = 8.dp),
        ) { accommodation, cardModifier ->
            accommodationRecentCard(
                modifier = cardModifier,
                viewData = accommodation,
                onClickItem = { onClickItem(accommodation) },
            )
        }
    }
}

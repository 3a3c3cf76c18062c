/*
 * Shows a titled section holding a horizontally scrolling row of accommodation cards. The title
 * sits above the row, with 12dp of space between them and 30dp of padding above and below the
 * section. Each card is drawn by accommodationSwipeCard, and a tap passes that card's
 * AccommodationCardViewData to onClickItem.
 */
package ui.containers

import accommodation.AccommodationCardViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.typography.WaugTheme
import app.ui.accommodation2.accommodationSwipeCard
import norrator.LazyRowView

@Composable
fun AccommodationSectionView(
    modifier: Modifier = Modifier,
    title: String,
    contents: List<AccommodationCardViewData>,
    onClickItem: ((AccommodationCardViewData) -> Unit)
) {
    Column(
        modifier = modifier.fillMaxWidth()
            .padding(vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The title stays on a single line and ends with an ellipsis when too long. Its 16dp side
        // inset is wider than the row's 8dp content padding.
        Text(
            title,
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = WaugTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = WaugTheme.typography.title
        )

        // LazyRowView gets a fixed item width of 331dp. Its itemContent lambda receives each item
        // together with a Modifier, and that Modifier is passed as the first argument to
        // accommodationSwipeCard. The caller's onClickItem is forwarded unchanged to every card.
        LazyRowView(
            modifier = Modifier.fillMaxWidth(),
            list = contents,
            contentPadding = PaddingValues(horizontal = 8.dp),
            itemWidth = 331.dp,
            itemContent = { content: AccommodationCardViewData, minimumHeightStateModifier: Modifier ->
                accommodationSwipeCard(
                    minimumHeightStateModifier, item = content, onClickItem = onClickItem
                )
            }
        )
    }
}

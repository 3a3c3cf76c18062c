/*
 * Renders collection contents as a lazy vertical grid whose column count and row spacing depend on
 * the card type and, for grid cards, on the device size class. Each entry is drawn by
 * ContentCardView, and its callbacks are wrapped so callers learn which item was bookmarked or
 * tapped.
 */
package collection.detail.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.CardSize as CardType
import app.collection.CollectionCategory as ContentType
import app.collection.item.ContentViewData
import app.ui.edgetoedge.SizeClass

@Composable
fun CollectionDetailContentsView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    isEditing: Boolean,
    contents: List<ContentViewData>,
    cardType: CardType,
    onClickBookMark: (Boolean, ContentViewData) -> Unit,
    onClickContent: (id: Long, type: ContentType) -> Unit,
    onClickNotEnabledContent: () -> Unit
) {
    // Grid cards use 2 columns on Compact and 4 on Medium, while Wide cards always use 1 column.
    // The remember keys recompute the count when posture or card type changes.
    val columnCount by remember(devicePosture, cardType) {
        mutableIntStateOf(
            when(cardType){
                CardType.Wide -> 1
                CardType.Grid -> when(devicePosture){
                    SizeClass.Compact -> 2
                    SizeClass.Medium -> 4
                }
            }
        )
    }

    // Only vertical spacing is set: Wide rows sit flush at 0.dp and Grid rows are 16.dp apart.
    val gridSpacing by remember(cardType) {
        mutableStateOf(
            when(cardType) {
                CardType.Wide -> 0.dp
                CardType.Grid -> 16.dp
            }
        )
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(columnCount),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(gridSpacing)
    ) {
        // Each key joins the item's hashCode with its index, so two equal items still get distinct
        // keys.
        items(
            count = contents.size,
            key = { index ->
                "${contents[index].hashCode()}-$index"
            },
        ) { index ->

            val item = contents[index]

            // The divider is hidden only on the last item, and the bookmark lambda pairs the
            // card's Boolean with the item.
            ContentCardView(
                showBookmark = isEditing,
                content = item,
                cardType = cardType,
                hideDivider = index == contents.lastIndex,
                onClickBookMark = { onClickBookMark(it, item)},
                onClickContent = { onClickContent(item.id, item.type) },
                onClickNotEnabledContent = onClickNotEnabledContent
            )
        }
    }
}

/*
 * Renders paged magazine cards in a vertical grid whose column count, row spacing and card
 * modifier depend on the device posture and the chosen ListLayout. MagazinePagingView reads the
 * posture and asks the private adaptiveLayoutConfig extension for an AdaptiveLayoutConfig. It then
 * passes that config's spanCount and verticalSpacing to the paging grid. Each item takes its
 * collection flag from collectionMap and is drawn by MagazineCardCover using the config's shared
 * modifier.
 */
package app.ui.magazines

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.booking.model.ListLayout
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import cards.MagazineCardCover
import norrator.LazyVerticalGridByPaging
import magazine.MagazineCardViewData

@Composable
fun MagazinePagingView(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    magazines: LazyPagingItems<MagazineCardViewData>,
    cardType: ListLayout,
    gridState: LazyGridState = rememberLazyGridState(),
    collectionMap: Map<Long, Boolean>,
    onClickMagazine: (MagazineCardViewData) -> Unit,
    onClickCollection: (MagazineCardViewData) -> Unit,
) {

    val devicePosture = rememberDevicePosture()
    // The caller's modifier becomes the receiver here, so it is applied to every card (extended
    // with a fixed width for Wide on Medium) rather than to the grid itself.
    val layoutConfig = modifier.adaptiveLayoutConfig(devicePosture, cardType)

    LazyVerticalGridByPaging(
        lazyPagingItems = magazines,
        state = gridState,
        columns = layoutConfig.spanCount,
        backgroundColor = AppTheme.colors.surface,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(layoutConfig.verticalSpacing),
        initLoadingContent = {},
    ) { item, _ ->

        val isCollection = collectionMap.getOrElse(
            key = item.id,
            defaultValue = { false },
        )

        // Keying remember on the callback and the item keeps the same lambda instance across
        // recompositions until either of them changes.
        val onClickCollectionState = remember(onClickCollection, item) {
            { onClickCollection(item) }
        }

        MagazineCardCover(
            modifier = layoutConfig.modifier,
            magazine = item,
            type = cardType,
            isCollection = isCollection,
            onClickCard = onClickMagazine,
            onClickIndicator = onClickCollectionState,
        )
    }
}

private fun Modifier.adaptiveLayoutConfig(
    devicePosture: SizeClass,
    cardType: ListLayout,
): AdaptiveLayoutConfig = when (cardType) {
    // Wide gives a single column with 16dp row spacing; on Medium each card is forced to exactly
    // 400dp wide whatever width the grid offers.
    ListLayout.Wide -> AdaptiveLayoutConfig(
        modifier = when (devicePosture) {
            SizeClass.Medium -> requiredWidth(400.dp)
            else -> this
        },
        spanCount = 1,
        verticalSpacing = 16.dp,
    )

    else -> AdaptiveLayoutConfig(
        modifier = this,
        spanCount = when (devicePosture) {
            // Every non-Wide layout uses 2 columns on Compact and 3 on any other posture, with no
            // vertical spacing between rows.
            SizeClass.Compact -> 2
            else -> 3
        },
        verticalSpacing = 0.dp,
    )
}

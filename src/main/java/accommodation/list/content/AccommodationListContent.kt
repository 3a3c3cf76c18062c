/*
 * Shows accommodations in a lazy vertical grid, with an optional full-width banner row first, a
 * loading overlay above the grid and an empty-state message below it. The column count comes from
 * the device size class and the list layout. It is held in one int state that feeds
 * GridCells.Fixed, the banner span and the per-card edge padding, so all three agree. The Wide
 * layout puts one card per row with dividers between cards. Other layouts use grid cards with
 * outer padding on the row edges.
 */
package accommodation.list.content

import accommodation.AccommodationCardViewData
import banner.Banner
import banner.BannerList
import cards.accommodationGridCard
import cards.accommodationWideCard
import app.ui.edgetoedge.SizeClass
import edgetoedge.consumePointerEvents
import emptystate.EmptyStateMessage
import app.booking.model.ListLayout
import app.res3.StringRes
import theme.AppTheme
import ui.loading.LoadingIndicator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun AccommodationListContent(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    scrollState: LazyGridState,
    isLoading: Boolean,
    cardType: ListLayout,
    banners: List<Banner>,
    accommodations: List<AccommodationCardViewData>?,
    handleLink: (String) -> Unit,
    onClickAccommodation: (AccommodationCardViewData) -> Unit
) {
    // Keyed on devicePosture and cardType, so a new size class or layout builds a fresh state with
    // the new count. Otherwise the remembered value is kept.
    val columns = rememberSaveable(devicePosture, cardType) { gridCells(devicePosture, cardType) }

    Column(
        modifier = modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {

            // Reads columns.intValue during composition, so the grid and the spans in addGridItems
            // use the same count.
            LazyVerticalGrid(
                modifier = Modifier.fillMaxWidth(),
                columns = GridCells.Fixed(columns.intValue),
                state = scrollState
            ) {
                addGridItems(
                    banners = banners,
                    accommodations = accommodations,
                    columns = columns,
                    handleLink = handleLink,
                    cardType = cardType,
                    onClickAccommodation = onClickAccommodation
                )
            }

            // Comes after the grid inside the Box, so it is drawn on top of the list while
            // loading.
            if (isLoading) {
                LoadingIndicator(
                    modifier = Modifier.consumePointerEvents(),
                    text = stringResource(StringRes.loading)
                )
            }
        }

        // A null list draws no message, so nothing shows before data arrives. Only a non-null
        // empty list shows it, below the grid.
        if (accommodations != null && accommodations.isEmpty()) {
            EmptyStateMessage(
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * The size class picks a base count, and the Wide layout then forces it to 1. For example, Medium
 * with a non-Wide layout gives 4, while Compact with Wide gives 1. The when is exhaustive, so any
 * new SizeClass value needs its own branch here.
 */
private fun gridCells(sizeClass: SizeClass, cardType: ListLayout) = mutableIntStateOf(
    when (sizeClass) {
        SizeClass.Compact -> 2
        SizeClass.Medium -> 4
    }.let { count -> if (cardType == ListLayout.Wide) 1 else count })

/**
 * Card indexes count only accommodations, because the banner is a separate item. With 2 columns,
 * index 0 gets start padding and index 1 gets end padding. With 4 columns, index 5 gets neither.
 */
private fun LazyGridScope.addGridItems(
    banners: List<Banner>,
    accommodations: List<AccommodationCardViewData>?,
    columns: MutableIntState,
    handleLink: (String) -> Unit,
    cardType: ListLayout,
    onClickAccommodation: (AccommodationCardViewData) -> Unit
) {
    // Adds the banner row only when there are banners. Its span is the full column count, so it
    // always fills one row.
    if (banners.isNotEmpty()) {
        item(
            span = {
                gridItemSpan(columns, this)
            }
        ) {
            BannerList(
                banners = banners,
                spacing = 8.dp,
                contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 20.dp),
                onLink = handleLink
            )
        }
    }

    // A null or empty list adds no card items, so only the banner (if any) is shown.
    if (accommodations != null && accommodations.isNotEmpty()) {
        items(
            count = accommodations.size,
            key = { itemKey(accommodations, it) },
            itemContent = {
                val accommodation = accommodations[it]

                when (cardType) {
                    ListLayout.Wide -> {
                        Column {
                            accommodationWideCard(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                accommodation = accommodation,
                                onClick = onClickAccommodation
                            )

                            // Draws dividers only between cards, never after the last one. With 3
                            // items, dividers follow indexes 0 and 1.
                            if (it != accommodations.lastIndex) {
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                                    color = AppTheme.semanticColors.line.divider
                                )
                            }
                        }
                    }
                    else -> {
                        // Outer padding only for the first and last column of a row
                        accommodationGridCard(
                            modifier = Modifier.padding(
                                start = if (it % columns.intValue == 0) 8.dp else 0.dp,
                                end = if (it % columns.intValue == (columns.intValue - 1)) 8.dp else 0.dp,
                            ),
                            accommodation = accommodation,
                            onClick = onClickAccommodation
                        )
                    }

                }

            }
        )
    }
}

/**
 * Returns a span equal to the current column count, which makes the item take a whole row in every
 * layout.
 */
private fun gridItemSpan(columns: MutableIntState, scope: LazyGridItemSpanScope): GridItemSpan {
    return GridItemSpan(columns.intValue)
}

/**
 * The key combines the item's hash with its position. It changes when the item's content changes
 * or when the item moves. For example, a hash of 10 at index 2 gives "10:2".
 */
private fun itemKey(
    accommodations: List<AccommodationCardViewData>,
    index: Int
) = "${accommodations[index].hashCode()}:$index"

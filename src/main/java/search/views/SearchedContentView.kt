/*
 * Renders search results as one paged grid: an optional full-width areas row, then activity cards
 * as wide one-column rows or grid cells, then footer rows for no results or loading more. The
 * column count comes from the card layout and the size class, and every full-width row spans that
 * count. Below the grid, the paging refresh state and whether detailed results exist decide
 * between an empty message and a loading animation. ActivityCard draws one card and uses the
 * column count to pad the outer grid edges or to add dividers between wide rows.
 */
package search.views

import activity.ActivityCardViewData
import valraTec.ActivityGridCardView
import valraTec.ActivityWideCardView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import model.CardSize as ListLayout
import app.typography.AppTheme
import app.search3.SearchAreaViewData as ActivityArea
import app.ui.edgetoedge.SizeClass
import emptystate.EmptyStateMessage
import resources.IconResources
import ui.loading.ActivityAnimationLoading
import ui.loading.LoadMoreLoading as SearchedLoadingMoreView

@Composable
fun SearchedContentView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    state: LazyGridState,
    cardType: ListLayout,
    areas: List<ActivityArea>?,
    activities: LazyPagingItems<ActivityCardViewData>,
    detailedAreas: List<*>?,
    detailedActivities: List<*>?,
    onClickArea: (Long) -> Unit,
    onClickActivity: (Long) -> Unit
) {
    // Wide cards always take one column. Grid cards take 2 columns on Compact and 4 on Medium.
    val numberOfColumn = if (cardType == ListLayout.Wide) {
        1
    } else {
        when (devicePosture) {
            SizeClass.Compact -> 2
            SizeClass.Medium -> 4
        }
    }

    // Keyed on devicePosture and cardType, so the stored count is rebuilt from numberOfColumn
    // whenever either one changes. The grid columns and every full-width span read this one value.
    val lazyGridState = remember(devicePosture, cardType) {
        mutableIntStateOf(numberOfColumn)
    }

    Column(modifier = modifier.fillMaxWidth()) {
        LazyVerticalGrid(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = state,
            columns = GridCells.Fixed(lazyGridState.intValue),
            contentPadding = PaddingValues(bottom = 30.dp)
        ) {

            // Spanning every column puts the areas row on its own line, so the cards below still
            // start at column 0. A null or empty list adds no row.
            if (areas != null && areas.isNotEmpty()) {
                item(
                    span = { GridItemSpan(lazyGridState.intValue) }
                ) {
                    SearchedAreasView(areas = areas, onClickArea = onClickArea)
                }
            }

            // Paging items are only shown while the list is not refreshing
            if (activities.loadState.refresh != LoadState.Loading) {
                // A null item renders nothing but still takes a grid cell. isLast uses the total
                // count: with 5 items, only index 4 is last.
                items(count = activities.itemCount) { index ->
                    activities[index]?.let { activityCardViewData ->
                        ActivityCard(
                            listLayout = cardType,
                            data = activityCardViewData,
                            index = index,
                            columnSpan = lazyGridState.intValue,
                            isLast = index == activities.itemCount - 1,
                            onClick = onClickActivity
                        )
                    }
                }

                // Shown only when detailed results exist but no activity came back. When both
                // detailed lists are null, the empty message below the grid is used instead.
                if ((detailedAreas != null || detailedActivities != null) && activities.itemCount == 0) {
                    item(
                        span = { GridItemSpan(lazyGridState.intValue) }
                    ) {
                        SearchedNoActivitiesView()
                    }
                }

                // While the next page loads, a spinner row spanning all columns is added after the
                // last card.
                if (activities.loadState.append == LoadState.Loading) {
                    item(
                        span = { GridItemSpan(lazyGridState.intValue) }
                    ) {
                        SearchedLoadingMoreView()
                    }
                }
            }
        }
        // The grid has weight 1f, so the message and the animation below it take only the height
        // they need under the grid. Both depend on the refresh state, so at most one of them is
        // shown at a time.
        val activityState = activities.loadState.refresh
        // Shown when the search returned nothing at all
        if (activityState != LoadState.Loading && detailedAreas == null && detailedActivities == null && activities.itemCount == 0) {
            EmptyStateMessage(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(IconResources.search_result_empty)
            )
        }
        // During a refresh the grid holds at most the areas row, so this animation is the main
        // loading indicator.
        if (activities.loadState.refresh == LoadState.Loading) {
            ActivityAnimationLoading()
        }
    }
}

/**
 * Grid cards need index and columnSpan to find their column. Wide cards need isLast to decide on a
 * divider.
 */
@Composable
fun ActivityCard(
    modifier: Modifier = Modifier,
    listLayout: ListLayout,
    data: ActivityCardViewData,
    index: Int,
    columnSpan: Int,
    isLast: Boolean,
    onClick: (Long) -> Unit
) {
    when (listLayout) {
        ListLayout.Grid -> {
            // Outer columns get extra padding on their outer edge
            val index = index % columnSpan
            ActivityGridCardView(
                modifier = modifier.padding(
                    start = if (index == 0) 8.dp else 0.dp,
                    end = if (index == columnSpan - 1) 8.dp else 0.dp
                ),
                viewData = data,
                onClickItem = onClick
            )
        }
        ListLayout.Wide -> {
            Column(modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                ActivityWideCardView(
                    viewData = data,
                    onClickItem = onClick
                )
                // Dividers only separate cards, so the last card has none under it.
                if (!isLast) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                        color = AppTheme.colors.divider
                    )
                }
            }
        }
    }
}

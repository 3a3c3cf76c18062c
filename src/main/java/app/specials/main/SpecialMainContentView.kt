/*
 * Renders a paged listing screen as one vertical grid whose column count depends on the chosen
 * card layout and the device size class. Rows are stacked in a fixed order: full-width sections, a
 * banner strip, a header with an optional title and the sort and layout controls, the paged
 * activity cards, and a loading row during a refresh. All state comes from parameters, and user
 * actions go straight to the caller's callbacks, so a new sort or layout appears only once the
 * caller passes new sortType or cardType values. Activity cards are fetched from the paging source
 * as their grid cells are composed.
 */
package app.specials.main

import sortactivity.SortByActivityView
import app.booking.model.ListLayout
import app.ui.edgetoedge.SizeClass
import app.banner.model.BannerImageItem as BannerData
import banner.BannerList
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.typography.AppTheme
import valraTec.ActivityGridCardView
import valraTec.ActivityWideCardView
import activity.ActivityCardViewData
import ui.sections.SectionView
import ui.loading.LoadMoreLoading as LoadingItem
import app.section.SectionViewData

@Composable
fun SpecialMainContentView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    scrollState: LazyGridState,
    sortType: String,
    cardType: ListLayout,
    title: String,
    sortIndex: Int,
    sections: List<SectionViewData>,
    banners: List<BannerData>,
    activities: LazyPagingItems<ActivityCardViewData>,
    onChangeSortType: (String) -> Unit,
    onChangeCardType: (ListLayout) -> Unit,
    onClickBanner: (link: String) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickMore: (String, String) -> Unit,
    onClickGoodsInSection: (String, Long, String) -> Unit,
    onClickAccommodationInSection: (String, Long, String) -> Unit
) {
    // Wide layout always uses one column; any other layout uses 2 on Compact and 4 on Medium. The
    // remembered value is rebuilt whenever cardType changes, so switching from Wide to a grid
    // layout on a Medium device goes from 1 to 4 columns.
    val spanCount = remember(cardType) {
        mutableIntStateOf(when (cardType) {
                ListLayout.Wide -> 1
                else -> when (devicePosture) {
                    SizeClass.Compact -> 2
                    SizeClass.Medium -> 4
                }
            }
        )
    }
    // Delegated read so the span lambdas and the padding arithmetic below all use the same column
    // count.
    val columnCount by spanCount

    LazyVerticalGrid(
        columns = GridCells.Fixed(count = columnCount),
        modifier = modifier,
        state = scrollState
    ) {
        // Each section spans the whole row, so sections stack vertically whatever columnCount is;
        // their keys come from each section's hashCode.
        if (sections.isNotEmpty()) {
            items(
                count = sections.size,
                key = { index ->
                    sections[index].hashCode()
                },
                span = { _ ->
                    GridItemSpan(columnCount)
                }
            ) { index ->
                SectionView(
                    viewData = sections[index],
                    onClickMoreInSection = onClickMore,
                    onClickGoodsInSection = onClickGoodsInSection,
                    onClickAccommodationInSection = onClickAccommodationInSection
                )
            }
        }

        // A single full-width row holds the horizontally spaced banner list, and the row is left
        // out entirely when there are no banners.
        if (banners.isNotEmpty()) {
            item(
                span = {
                    GridItemSpan(columnCount)
                }
            ) {
                BannerList(
                    banners = banners,
                    spacing = 8.dp,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    onClick = onClickBanner
                )
            }
        }

        // Title and sort by menu
        if (sections.isNotEmpty() || banners.isNotEmpty() || activities.itemCount > 0) {
            // The header row appears only when there is some content, so an empty screen shows no
            // sort controls, though the loading row below may still appear.
            item(
                span = {
                    GridItemSpan(columnCount)
                }
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title after banners
                    if (sections.isNotEmpty() || banners.isNotEmpty()) {
                        // The divider and title appear only when sections or banners sit above the
                        // header; with activities alone, the header starts directly with the sort
                        // controls.
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 10.dp),
                            thickness = 10.dp,
                            color = AppTheme.semanticColors.divider
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = title,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                            color = AppTheme.colors.text,
                            style = AppTheme.typography.title
                        )
                    }

                    // sortIndex is passed through as count; choices made here are only reported
                    // through the two callbacks and are not applied by this view.
                    SortByActivityView(
                        count = sortIndex,
                        sortType = sortType,
                        cardType = cardType,
                        onChangeSortType = onChangeSortType,
                        onChangeCardType = onChangeCardType
                    )
                }
            }
        }

        if (activities.itemCount > 0) {
            // Keys are built with peek, so computing them does not trigger a page load; the index
            // prefix keeps keys distinct when two items hash alike, and placeholder slots still
            // get a key.
            items(
                count = activities.itemCount,
                key = { index ->
                    activities.peek(index).let { item ->
                        "$index-${item.hashCode()}"
                    }
                }
            ) { index ->
                val item = activities[index]

                // A slot whose page has not loaded yet yields null and stays empty until its data
                // arrives.
                if (item != null) {
                    when {
                        cardType == ListLayout.Wide -> {
                            Column(
                                modifier = Modifier.fillMaxSize()
                            ) {
                                ActivityWideCardView(
                                    modifier = Modifier.padding(horizontal = 8.dp),
                                    viewData = item,
                                    onClickItem = onClickActivity
                                )

                                // The divider goes between wide cards and is left out after the
                                // last loaded item.
                                if (index != activities.itemCount - 1) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                                        color = AppTheme.semanticColors.divider
                                    )
                                }
                            }
                        }
                        else -> {
                            // Only the outer columns get an 8dp edge inset. Every row above the
                            // cards spans the full width, so the activity index maps straight to a
                            // column: with 4 columns, index 4 is leftmost (start 8dp), index 7 is
                            // rightmost (end 8dp) and index 5 gets neither; with 2 columns, index
                            // 0 gets the start inset and index 1 the end inset.
                            ActivityGridCardView(
                                modifier = Modifier.padding(
                                    start = if (index % columnCount == 0) 8.dp else 0.dp,
                                    end = if (index % columnCount == columnCount - 1) 8.dp else 0.dp
                                ),
                                viewData = item,
                                onClickItem = onClickActivity
                            )
                        }
                    }
                }
            }
        }

        // Loading item
        if (activities.loadState.refresh == LoadState.Loading) {
            // A full-width loading row is shown below any items while a refresh load runs; append
            // loads do not add this row.
            item(
                span = {
                    GridItemSpan(columnCount)
                }
            ) {
                LoadingItem()
            }
        }
    }
}

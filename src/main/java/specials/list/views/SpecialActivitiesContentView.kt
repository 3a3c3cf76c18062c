/*
 * Lays out a filtered, sorted, paged list of activity cards from top to bottom: optional filter
 * chips, a sort and layout bar, then a paging grid whose column count and card style both follow
 * cardType. All state is hoisted. The caller supplies the current filters, sort, layout and items,
 * and receives every change through callbacks, so the view only shows what it is given. Taps on a
 * card pass a Long id to onClickActivity.
 */
package specials.list.views

import activity.ActivityCardViewData
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.booking.model.ListLayout
import app.filter.FilterCellViewData as FilterCellData
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import valraTec.ActivityGridCardView
import valraTec.ActivityWideCardView
import ui.components.filters.FilterCells
import norrator.LazyVerticalGridByPaging
import sortactivity.SortByActivityView

/**
 * selectedIndex is not used to select anything here; it is forwarded to the sort bar as its count
 * argument.
 */
@Composable
fun SpecialActivitiesContentView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    scrollState: LazyGridState,
    filterContents: List<FilterCellData>,
    sortType: String,
    cardType: ListLayout,
    selectedIndex: Int,
    items: LazyPagingItems<ActivityCardViewData>,
    onClickReset: () -> Unit,
    onRemoveFilterItem: (FilterCellData) -> Unit,
    onChangeSortType: (String) -> Unit,
    onChangeCardType: (ListLayout) -> Unit,
    onClickActivity: (Long) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Chips, and the reset action that comes with them, appear only when at least one filter
        // is active; an empty list hides the whole row.
        if (filterContents.isNotEmpty()) {
            FilterCells(
                contents = filterContents,
                onClickReset = onClickReset,
                onItemClick = onRemoveFilterItem,
            )
        }
        SortByActivityView(
            sortType = sortType,
            count = selectedIndex,
            cardType = cardType,
            onChangeSortType = onChangeSortType,
            onChangeCardType = onChangeCardType
        )
        // Column count: one for wide cards, otherwise by device posture
        val span = when (cardType) {
            // Wide cards use a single column, so each card fills the row.
            ListLayout.Wide -> 1
            else -> when (devicePosture) {
                // This inner when has no else branch, so it must cover every SizeClass value, and
                // a new value needs a branch here. For example, grid cards on a Compact device
                // give 2 columns and on Medium give 4.
                SizeClass.Compact -> 2
                SizeClass.Medium -> 4
            }
        }

        // The 30dp bottom padding leaves space after the last card. The shared empty-state message
        // is passed as emptyContent.
        LazyVerticalGridByPaging(
            state = scrollState,
            lazyPagingItems = items,
            columns = span,
            contentPadding = PaddingValues(
                start = 8.dp, end = 8.dp, top = 0.dp, bottom = 30.dp
            ),
            emptyContent = SpecialActivitiesSingletons.gridHeaderContent,
        ) { itemData, index ->
            when (cardType) {
                ListLayout.Wide -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top
                    ) {
                        ActivityWideCardView(
                            viewData = itemData, onClickItem = onClickActivity
                        )
                        // Dividers go only between wide cards. With 3 loaded items, indices 0 and
                        // 1 get one and index 2 does not. itemCount counts only the items loaded
                        // so far, so the last loaded card shows no divider until the next page
                        // arrives.
                        if (index != items.itemCount - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(
                                    horizontal = 16.dp, vertical = 10.dp
                                ), color = AppTheme.semanticColors.border.divider
                            )
                        }
                    }
                }

                else -> {
                    // Grid cards get no divider; the grid's own layout separates them.
                    ActivityGridCardView(
                        viewData = itemData,
                        onClickItem = onClickActivity
                    )
                }
            }
        }
    }
}

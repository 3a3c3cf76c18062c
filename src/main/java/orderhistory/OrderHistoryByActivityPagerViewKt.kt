/*
 * Shows a paged list of order history cards grouped by activity, with a sort bar on top and an
 * empty-state view. The main composable builds three lambdas: the header with the sort bar, the
 * empty content and the per-item card content. It hands them, with the paging items and the scroll
 * state, to LazyColumnByPaging, which does the layout. Every card action callback passes unchanged
 * to the card composable.
 */
package orderhistory

import sort.SortOption
import emptystate.EmptyStateMessage as EmptyView
import button.ButtonSize
import app.booking.viewdata.OrderHistoryByActivityCardViewData
import app.orderhistory2.OrderHistoryByActivityCard as orderHistoryByActivityCard
import app.booking.viewdata.VoucherInfoViewData
import booking.calendar.CalendarIntentViewData
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.ui.button.ActionButton2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import norrator.LazyColumnByPaging

/**
 * The caller supplies totalCount, and this code does not derive it from items. The sort bar can
 * therefore show a count that differs from the number of items loaded so far.
 */
@Composable
public fun OrderHistoryByActivityPagerView(
    modifier: Modifier = Modifier,
    emptyMessage: String,
    items: LazyPagingItems<OrderHistoryByActivityCardViewData>,
    totalCount: Int,
    lazyListState: LazyListState,
    sortOption: SortOption,
    onClickSort: () -> Unit,
    onClickOrder: (orderGoodsId: Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, orderGoodsId: Long, activityId: Long) -> Unit,
    onClickWriteReview: (orderGoodsId: Long, activityId: Long) -> Unit,
    onClickViewWrittenReview: (orderGoodsId: Long, activityId: Long) -> Unit,
    onClickEmpty: () -> Unit,
) {
    Column(modifier = modifier) {
        // The header lambda is keyed on totalCount, sortOption and onClickSort, so it is rebuilt
        // only when one of them changes. A caller that passes a fresh onClickSort lambda on each
        // recomposition still causes a rebuild every time.
        val headerContent = remember<
            LazyListScope.() -> Unit,
        >(totalCount, sortOption, onClickSort) {
            { addEmptyItem(totalCount, sortOption, onClickSort) }
        }

        // The title comes from the caller's emptyMessage, while the caption and button text are
        // fixed string resources. The view fills the space it is given and paints the theme
        // background over it. Its centered small button calls onClickEmpty.
        val emptyContent: @Composable ColumnScope.() -> Unit = {
            EmptyView(
                modifier = Modifier.fillMaxSize()
                    .background(color = AppTheme.colors.background),
                icon = painterResource(DrawableIds.emptyIcon),
                title = emptyMessage,
                caption = stringResource(StringIds.emptyDescription),
                extra = {
                    ActionButton2(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = stringResource(StringIds.emptyButtonText),
                        size = ButtonSize.Small,
                        onClick = onClickEmpty,
                    )
                },
            )
        }

        // A 10dp divider is drawn above every card, including the first one, so the header is also
        // set apart from the list. The index argument is ignored.
        val itemContent: @Composable LazyItemScope.(item: OrderHistoryByActivityCardViewData, index: Int) -> Unit =
            { item, _ ->
                Divider(thickness = 10.dp, color = AppTheme.semanticColors.border.default)
                orderHistoryByActivityCard(
                    viewData = item,
                    onClickOrder = onClickOrder,
                    onClickViewVoucher = onClickViewVoucher,
                    onClickAddCalendar = onClickAddCalendar,
                    onClickWriteReview = onClickWriteReview,
                    onClickViewWrittenReview = onClickViewWrittenReview,
                )
            }

        // The weight of 1f with fill set to true makes the list take the Column's remaining
        // height. The caller's modifier applies to the outer Column, not to the list.
        LazyColumnByPaging(
            modifier = Modifier.weight(1f, true),
            lazyPagingItems = items,
            state = lazyListState,
            emptyContent = emptyContent,
            header = headerContent,
            content = itemContent,
        )
    }
}

/**
 * Adds exactly one lazy-list item, which holds the sort bar with the total count and current sort
 * option.
 */
private fun LazyListScope.addEmptyItem(totalCount: Int, sortOption: SortOption, onClickSort: () -> Unit) {
    item {
        SortBarByOrdersView(count = totalCount, sortOption = sortOption, onClickSort = onClickSort)
    }
}

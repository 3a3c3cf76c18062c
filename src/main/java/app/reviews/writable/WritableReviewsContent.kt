/*
 * Renders a paged, single-column list of goods the member can write a review for, and shows an
 * empty-state view when paging yields no items. Each card turns its item into plain values: dealId
 * and goodsName for onClickGoods, plus goodsViewUri for onWriteReview. Callers therefore never
 * receive the item itself.
 */
package app.reviews.writable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import norrator.LazyVerticalGridByPaging
import reviewcard.WritableReviewCard
import reviewmodel.WritableReviewItem
import emptystate.EmptyStateMessage
import theme.AppTheme
import designsystem.R

/**
 * 리뷰 작성 가능한 상품 목록 콘텐츠.
 */
@Composable
fun MemberWritableReviewsContentView(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<WritableReviewItem>,
    onClickGoods: (dealId: String, goodsName: String) -> Unit,
    onWriteReview: (dealId: String, goodsName: String, goodsViewUri: String) -> Unit
) {
    // With one column, the grid behaves as a vertical list. The 30 dp bottom padding adds space
    // after the last card. Each card's lambdas capture that card's own item.
    LazyVerticalGridByPaging(
        modifier = modifier.fillMaxWidth(),
        pagingItems = lazyPagingItems,
        columns = 1,
        contentPadding = PaddingValues(bottom = 30.dp),
        emptyContent = { WritableReviewEmptyView() },
        itemView = { item, _ ->
            WritableReviewCard(
                item = item,
                onClickGoods = { onClickGoods(item.dealId, item.goodsName) },
                onWriteReview = { onWriteReview(item.dealId, item.goodsName, item.goodsViewUri) },
            )
        },
    )
}

/**
 * 리뷰 작성 가능한 항목이 없을 때 보여주는 빈 화면.
 */
@Composable
private fun WritableReviewEmptyView(
    modifier: Modifier = Modifier
) {
    // Content is stacked from the top and centred horizontally, so the message sits just under the
    // divider rather than mid-screen.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 10 dp band in the theme's divider colour separates the empty state from whatever is
        // above it.
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        EmptyStateMessage(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.ic_no_item),
            title = stringResource(R.string.writable_review_empty_title),
            message = stringResource(R.string.writable_review_empty_message),
        )
    }
}

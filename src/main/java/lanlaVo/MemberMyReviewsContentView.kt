/*
 * Shows a member's own reviews as a paged, single-column grid, with MyReviewEmptyView passed as
 * the grid's empty content. Each entry is drawn by MemberMyReviewsView, and its goods, delete and
 * edit clicks are wrapped so the caller gets ids read from that entry; image clicks pass straight
 * through.
 */
package lanlaVo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import components.EmptyStateMessage
import norrator.LazyVerticalGridByPaging
import resources.R
import qD.MemberMyReviewsView
import reviewmodel.MemberMyReviewEntry
import theme.AppTheme

/**
 * The caller's callbacks get ids in fixed orders: goods clicks get (goodsId, goodsType), while
 * delete and edit both get (reviewId, goodsId).
 */
@Composable
internal fun MemberMyReviewsContentView(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<MemberMyReviewEntry>,
    onClickGoods: ((String?, String?) -> Unit),
    onClickImage: (List<String>, Int) -> Unit,
    onClickDelete: (String?, String?) -> Unit,
    onClickEdit: (String?, String?) -> Unit,
) {
    // Only the bottom edge gets space (30dp); the other edges keep PaddingValues' zero defaults.
    val containerPadding = PaddingValues(
        bottom = 30.dp
    )
    // A column count of 1 makes the grid lay out as a plain vertical list, and the item index the
    // content lambda receives is ignored.
    LazyVerticalGridByPaging<MemberMyReviewEntry>(
        modifier = modifier.fillMaxSize(),
        lazyPagingItems = lazyPagingItems,
        columnCount = 1,
        padding = containerPadding,
        emptyContent = {
            MyReviewEmptyView()
        }
    ) { reviwEntry, _ ->
        MemberMyReviewsView(
            reviewEntry = reviwEntry,
            onClickGoods = {
                onClickGoods(
                    reviwEntry.goodsId,
                    reviwEntry.goodsType
                )
            },
            onClickImage = onClickImage,
            onClickDelete = {
                onClickDelete(
                    reviwEntry.reviewId,
                    reviwEntry.goodsId
                )
            },
            onClickEdit = {
                onClickEdit(
                    reviwEntry.reviewId,
                    reviwEntry.goodsId
                )
            }
        )
    }
}

@Composable
private fun MyReviewEmptyView(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 10dp divider in the secondary background colour sits above the empty message.
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.background.secondary
        )
        // With subMessage set to null, only the image and the main message are passed in.
        EmptyStateMessage(
            modifier = Modifier.fillMaxSize(),
            image = painterResource(R.drawable.ic_empty_review),
            message = stringResource(R.string.my_review_empty_message),
            subMessage = null,
        )
    }
}

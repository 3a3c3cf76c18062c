/*
 * Shows the member's writable reviews as a paged list. LazyColumnByPaging gives the row lambda
 * each item and its index; the lambda converts the raw item with writableReviewOf and then draws
 * WritableReviewRow. The paging items come from the caller and no state is kept here, and both
 * taps only report the subject and ids upward. With no items, a 10dp divider and an empty-state
 * message are drawn through emptyContent.
 */
package app.reviews.writable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.edgetoedge.roundedRippleClickable
import emptystate.EmptyStateMessage
import kr.co.belrato.core.model.dto.members.comments.MemberWritableReviewDTO
import kr.co.belrato.waug.R
import norrator.LazyColumnByPaging

/**
 * The products the member can still review, one row per paging item. The items come as the server
 * sends them (a [MemberWritableReviewDTO] or its JSON object); an item that is neither is skipped.
 * Tapping a row opens the product ([onClickGoods] with its goods id and subject); the write button
 * hands subject, goods id and order goods id to [onSubmitReview].
 */
@Composable
fun WritableReviewsContent(
    modifier: Modifier = Modifier,
    lazyWritedReviewItems: LazyPagingItems<Any>,
    onClickGoods: (Long, String) -> Unit,
    onSubmitReview: (subject: String, goodsId: Long, orderGoodsId: Long) -> Unit,
) {
    // The 30dp bottom padding keeps the last row clear of the list's end.
    LazyColumnByPaging(
        modifier = modifier.fillMaxSize(),
        lazyPagingItems = lazyWritedReviewItems,
        contentPadding = PaddingValues(bottom = 30.dp),
        emptyContent = {
            HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
            EmptyStateMessage(
                modifier = Modifier.fillMaxWidth().padding(vertical = 60.dp),
                title = stringResource(R.string.writable_reviews_empty),
            )
        },
    ) { raw, index ->
        val item = writableReviewOf(raw) ?: return@LazyColumnByPaging
        // Dividers go only between rows: index 0 gets none, so three rows give two dividers. The
        // index also counts skipped items, so if the first item is skipped, the next row still
        // draws a divider above it.
        if (index > 0) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppTheme.semanticColors.background.divider,
            )
        }
        // Both callbacks read the converted DTO, so a JSON item with no goodsId reports 0 for it.
        WritableReviewRow(
            item = item,
            onClickGoods = { onClickGoods(item.goodsId, item.subject) },
            onClickWrite = { onSubmitReview(item.subject, item.goodsId, item.orderGoodsId) },
        )
    }
}

/**
 * Draws one item: a clickable product summary on top and a full-width write button below, 16dp
 * apart.
 */
@Composable
private fun WritableReviewRow(
    item: MemberWritableReviewDTO,
    onClickGoods: () -> Unit,
    onClickWrite: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Only this Row opens the product. The write button below has its own click target, so the
        // two taps never overlap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .roundedRippleClickable(8.dp, onClick = onClickGoods),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An 84dp square image, clipped to the same 8dp corners that the ripple uses.
            Image(
                modifier = Modifier
                    .size(84.dp)
                    .clip(RoundedCornerShape(8.dp)),
                url = item.image,
            )
            // weight(1f) gives the text column all the width left after the image and the 16dp
            // gap, so long titles wrap instead of pushing the image aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A title longer than two lines is cut off after the second line.
                Text(
                    text = item.title,
                    color = AppTheme.colors.textPrimary,
                    maxLines = 2,
                    style = AppTheme.typography.body,
                )
                // A null or blank benefit, such as "  ", draws nothing, and the title stands
                // alone.
                item.reviewBenefit?.takeIf { it.isNotBlank() }?.let { benefit ->
                    Text(
                        text = benefit,
                        color = AppTheme.colors.primary,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        }
        // Modifier order matters here. The border and ripple cover the whole box, and the 12dp
        // padding comes after them, so the padding lies inside the tap area.
        Text(
            text = stringResource(R.string.my_page_write_review),
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, AppTheme.colors.border, RoundedCornerShape(8.dp))
                .roundedRippleClickable(8.dp, onClick = onClickWrite)
                .padding(vertical = 12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyStrong,
            textAlign = TextAlign.Center,
        )
    }
}

/** Reads one paging item: the DTO itself, or the JSON object Moshi made of it (numbers as Double). */
private fun writableReviewOf(raw: Any): MemberWritableReviewDTO? = when (raw) {
    is MemberWritableReviewDTO -> raw
    is Map<*, *> -> MemberWritableReviewDTO(
        subject = raw["subject"] as? String ?: "",
        goodsId = (raw["goodsId"] as? Number)?.toLong() ?: 0L,
        orderGoodsId = (raw["orderGoodsId"] as? Number)?.toLong() ?: 0L,
        image = raw["image"] as? String ?: "",
        title = raw["title"] as? String ?: "",
        reviewBenefit = raw["reviewBenefit"] as? String,
    )
    else -> null
}

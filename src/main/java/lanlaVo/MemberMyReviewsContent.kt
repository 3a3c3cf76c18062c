/*
 * Draws the member's review list from paged data. LazyColumnByPaging hands each raw item and its
 * index to the row lambda, myReviewOf turns the item into a MemberMyReviewDTO or drops it, and
 * MyReviewCard lays out one review. The card gets closures already bound to the review's ids and
 * subject, and only onClickImage is passed through unchanged. The emptyContent slot holds a
 * divider over an empty-state message.
 */
package lanlaVo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.reviews.common.ImageContentView
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.components.RatingBarView
import app.ui.edgetoedge.roundedRippleClickable
import emptystate.EmptyStateMessage
import kr.co.belrato.core.model.dto.members.comments.MemberMyReviewDTO
import kr.co.belrato.waug.R
import norrator.LazyColumnByPaging

/**
 * The member's own reviews, one card per paging item. The items come as the server sends them (a
 * [MemberMyReviewDTO] or its JSON object); an item that is neither is skipped. Every callback gets
 * the review's id (or goods id for [onClickGoods]) and its subject; images open at their index.
 */
@Composable
fun memberMyReviewsContent(
    modifier: Modifier = Modifier,
    lazyMyReviewItems: LazyPagingItems<Any>,
    onClickGoods: (Long, String) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onRequestDeleteReview: (Long, String) -> Unit,
    onClickSubject: (Long, String) -> Unit,
) {
    LazyColumnByPaging(
        modifier = modifier.fillMaxSize(),
        lazyPagingItems = lazyMyReviewItems,
        contentPadding = PaddingValues(bottom = 30.dp),
        emptyContent = {
            HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
            EmptyStateMessage(
                modifier = Modifier.fillMaxWidth().padding(vertical = 60.dp),
                title = stringResource(R.string.my_reviews_empty),
            )
        },
    ) { raw, index ->
        val review = myReviewOf(raw) ?: return@LazyColumnByPaging
        // A missing subject becomes an empty string, so every callback receives a non-null String.
        val subject = review.subject.orEmpty()
        // A 10dp divider goes above every card but the first, so there is none at the top of the
        // list. The index counts raw items, so if the item at index 0 is skipped, the card at
        // index 1 still gets a divider above it.
        if (index > 0) {
            HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }
        // The callbacks are bound to this review here. A goods tap passes goodsId, while delete
        // and edit pass the review id (edit goes to onClickSubject), and all three carry the same
        // subject.
        MyReviewCard(
            review = review,
            onClickGoods = { onClickGoods(review.goodsId, subject) },
            onClickImage = onClickImage,
            onClickDelete = { onRequestDeleteReview(review.id, subject) },
            onClickEdit = { onClickSubject(review.id, subject) },
        )
    }
}

/**
 * Lays out one review from top to bottom: the tappable product row, then rating and date, text,
 * images, and the edit and delete actions, 12dp apart. Optional parts are left out when empty, and
 * spacedBy only spaces the children that are present, so no gaps are left behind.
 */
@Composable
private fun MyReviewCard(
    review: MemberMyReviewDTO,
    onClickGoods: () -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickDelete: () -> Unit,
    onClickEdit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The product the review was written for; tapping it opens the product.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .roundedRippleClickable(8.dp, onClick = onClickGoods),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The clip comes after size, so the image is cut to a 56dp square with 8dp rounded
            // corners.
            Image(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(8.dp)),
                url = review.image,
            )
            // weight(1f) gives the text column all the width left after the image, so a long title
            // wraps instead of widening the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = review.title,
                    color = AppTheme.colors.textPrimary,
                    maxLines = 2,
                    style = AppTheme.typography.bodyStrong,
                )
                // A blank option title, including one that myReviewOf defaulted to empty, draws no
                // line.
                if (review.optionTitle.isNotBlank()) {
                    Text(
                        text = review.optionTitle,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // commentRate is an Int, so only whole ratings show; a map item without a numeric
            // commentRate shows 0.
            RatingBarView(rating = review.commentRate.toFloat())
            // The date string is shown as it arrives, unformatted.
            Text(
                text = review.regDate,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
        // Blank review text is skipped, so a rating-only review goes straight from the rating row
        // to its images or actions.
        if (review.commentMsg.isNotBlank()) {
            Text(
                text = review.commentMsg,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
        }
        if (review.commentImages.isNotEmpty()) {
            // The images scroll sideways in their own row. Each tap passes the whole list with the
            // tapped position, for example index 2 for the third image.
            LazyRow {
                itemsIndexed(review.commentImages) { index, image ->
                    ImageContentView(
                        image = image,
                        hasBorder = true,
                        onClickImage = { onClickImage(review.commentImages, index) },
                    )
                }
            }
        }
        // spacedBy with Alignment.End packs both actions against the right edge, 16dp apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
        ) {
            // Padding follows the clickable, so the 4dp padding is part of the tap and ripple
            // area; the same holds for delete.
            Text(
                text = stringResource(R.string.review_row_edit),
                modifier = Modifier
                    .roundedRippleClickable(4.dp, onClick = onClickEdit)
                    .padding(4.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
            Text(
                text = stringResource(R.string.review_row_delete),
                modifier = Modifier
                    .roundedRippleClickable(4.dp, onClick = onClickDelete)
                    .padding(4.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
    }
}

/** Reads one paging item: the DTO itself, or the JSON object Moshi made of it (numbers as Double). */
private fun myReviewOf(raw: Any): MemberMyReviewDTO? = when (raw) {
    is MemberMyReviewDTO -> raw
    is Map<*, *> -> MemberMyReviewDTO(
        subject = raw["subject"] as? String,
        goodsId = (raw["goodsId"] as? Number)?.toLong() ?: 0L,
        id = (raw["id"] as? Number)?.toLong() ?: 0L,
        image = raw["image"] as? String ?: "",
        title = raw["title"] as? String ?: "",
        commentRate = (raw["commentRate"] as? Number)?.toInt() ?: 0,
        commentMsg = raw["commentMsg"] as? String ?: "",
        commentImages = (raw["commentImages"] as? List<*>)?.filterIsInstance<String>() ?: listOf(),
        regDate = raw["regDate"] as? String ?: "",
        optionTitle = raw["optionTitle"] as? String ?: "",
    )
    else -> null
}

/*
 * Draws the reviews screen in Compose as one lazy column: an optional summary header, a
 * count-and-sort row, an empty message, and the paged review rows. The column reads the
 * LazyPagingItems directly. Reading an item by index is what lets paging load further pages as the
 * user scrolls. Every click goes up through the callbacks, alone or with the review id, a like
 * flag, or an image list and index. The photo strips in the header and in each row are horizontal
 * lazy rows nested inside their items.
 */
package views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import image.NetworkImage
import review.data.PhotoReviewViewData
import review.data.ReviewViewData
import review.data.ReviewsSummaryViewData
import reviews.R

/**
 * The reviews list: the summary of [pageModel] with its photo reviews on top, then the review
 * count and the sort in use, then one row per review of [reviews] as the pages load. The writer of
 * a review may edit or delete it; other reviews open the block/report menu through [onMoreClick].
 */
@Composable
fun ReviewsContent(
    modifier: Modifier = Modifier,
    pageModel: ReviewsSummaryViewData?,
    reviewCount: Int,
    selectedSortName: String,
    reviews: LazyPagingItems<ReviewViewData>,
    onRequestSignIn: () -> Unit,
    onClickMoreImageList: () -> Unit,
    onSortClick: () -> Unit,
    onMoreClick: (Long) -> Unit,
    onDeleteClick: (Long) -> Unit,
    onClickModify: (Long) -> Unit,
    onClickPhotoReview: (PhotoReviewViewData) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onLikeClick: (Long, Boolean) -> Unit,
) {
    // A single LazyColumn holds every part so they scroll together. The fixed string keys keep the
    // header, sort and empty items stable while review items are added by paging.
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        // With no summary yet, the header item is simply absent and the sort row becomes the first
        // item.
        pageModel?.let { summary ->
            item(key = "summary") {
                ReviewsSummaryHeader(
                    summary = summary,
                    onClickMoreImageList = onClickMoreImageList,
                    onClickPhotoReview = onClickPhotoReview
                )
            }
        }
        item(key = "sort") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the count all the remaining width, which pushes the sort name
                // to the row's end.
                Text(
                    modifier = Modifier.weight(1f),
                    text = reviewCount.toString(),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title
                )
                // rippleClickable comes before padding, so the tap area and ripple include the 4dp
                // padding around the text.
                Text(
                    modifier = Modifier
                        .rippleClickable(4.dp, onClick = onSortClick)
                        .padding(4.dp),
                    text = selectedSortName,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.label
                )
            }
        }
        // The empty text waits for the first page, so it does not flash while loading.
        if (reviews.itemCount == 0 && reviews.loadState.refresh is LoadState.NotLoading) {
            // Placed after the sort row, so the count and the sort stay visible above this
            // message.
            item(key = "empty") {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 40.dp),
                    text = stringResource(R.string.reviews_content_empty),
                    color = AppTheme.colors.textTertiary,
                    style = AppTheme.typography.body
                )
            }
        }
        // Positions are keyed by index. A null item, such as a placeholder not yet loaded, draws
        // nothing at all, not even its divider.
        items(count = reviews.itemCount) { index ->
            val review = reviews[index] ?: return@items
            ReviewRow(
                review = review,
                onMoreClick = onMoreClick,
                onDeleteClick = onDeleteClick,
                onClickModify = onClickModify,
                onClickImage = onClickImage,
                onLikeClick = onLikeClick
            )
            // The divider belongs to each review item, so it follows every review, including the
            // last.
            HorizontalDivider(color = AppTheme.colors.divider)
        }
    }
}

/**
 * Average rate and total of the summary, then its photo reviews in a row; the row's end opens the
 * full photo list.
 */
@Composable
private fun ReviewsSummaryHeader(
    summary: ReviewsSummaryViewData,
    onClickMoreImageList: () -> Unit,
    onClickPhotoReview: (PhotoReviewViewData) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The average is shown with its value's default toString after a star; totalSize is
            // already a string and is shown as is.
            Text(
                text = "★ " + summary.rate.avg.toString(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = summary.totalSize,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
        }
        // When there are no photos, neither the spacer nor the strip is drawn, so the header ends
        // with the rate line.
        if (summary.reviewsImages.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                itemsIndexed(summary.reviewsImages) { index, photoReview ->
                    // The last thumbnail stands for the rest when there are more photos than shown.
                    val opensList = index == summary.reviewsImages.lastIndex && summary.totalPhoto > summary.reviewsImages.size
                    // For example, with 5 thumbnails and totalPhoto 12, index 4 opens the full
                    // list and indexes 0 to 3 open their own review. With totalPhoto 5, every
                    // thumbnail opens its own review.
                    NetworkImage(
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .rippleClickable(8.dp) {
                                // opensList is computed during composition, so the click only
                                // picks between the two callbacks.
                                if (opensList) onClickMoreImageList() else onClickPhotoReview(photoReview)
                            },
                        url = photoReview.image,
                        backgroundColor = AppTheme.colors.imagePlaceholder
                    )
                }
            }
        }
    }
}

/**
 * One review: writer, date, option, text and photos, then its like count. The writer sees edit and
 * delete, everyone else the menu.
 */
@Composable
private fun ReviewRow(
    review: ReviewViewData,
    onMoreClick: (Long) -> Unit,
    onDeleteClick: (Long) -> Unit,
    onClickModify: (Long) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onLikeClick: (Long, Boolean) -> Unit,
) {
    // Held once so the lines below read the review's content without repeating the path.
    val content = review.reviewContent
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                modifier = Modifier.weight(1f),
                text = review.memberName,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            // isWriter chooses between two actions (edit, delete) and the single menu button; both
            // branches pass the same reviewId.
            if (review.isWriter) {
                Text(
                    modifier = Modifier
                        .rippleClickable(4.dp) { onClickModify(review.reviewId) }
                        .padding(4.dp),
                    text = stringResource(R.string.review_row_edit),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.label
                )
                Text(
                    modifier = Modifier
                        .rippleClickable(4.dp) { onDeleteClick(review.reviewId) }
                        .padding(4.dp),
                    text = stringResource(R.string.review_row_delete),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.label
                )
            } else {
                // The menu button passes only the id; what the menu offers is decided by whoever
                // handles onMoreClick.
                Text(
                    modifier = Modifier
                        .rippleClickable(4.dp) { onMoreClick(review.reviewId) }
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    text = "⋮",
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.title
                )
            }
        }
        // The rate's toString, two spaces, then regDate exactly as it arrives, all in one caption
        // line.
        Text(
            text = "★ " + content.rate.toString() + "  " + content.regDate,
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.caption
        )
        // The option line appears only when there is an option title, so reviews without one have
        // no blank line.
        if (content.optionTitle.isNotEmpty()) {
            Text(
                text = content.optionTitle,
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.caption
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = content.msg,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        if (content.images.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // onClickImage gets the whole list and the tapped index, so a viewer can open at
                // that photo and page through the rest. For example, tapping the third photo
                // passes index 2.
                itemsIndexed(content.images) { index, image ->
                    NetworkImage(
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .rippleClickable(8.dp) { onClickImage(content.images, index) },
                        url = image,
                        backgroundColor = AppTheme.colors.imagePlaceholder
                    )
                }
            }
        }
        // Nothing is toggled locally: the heart, count and colour come only from review. They
        // change only when a new review value arrives after onLikeClick is handled.
        Spacer(modifier = Modifier.height(8.dp))
        // Tapping the count asks for the opposite of the current like.
        Text(
            modifier = Modifier
                .rippleClickable(4.dp) { onLikeClick(review.reviewId, !review.isLiked) }
                .padding(4.dp),
            text = (if (review.isLiked) "♥ " else "♡ ") + review.likeCount.toString(),
            color = if (review.isLiked) AppTheme.colors.primary else AppTheme.colors.textSecondary,
            style = AppTheme.typography.label
        )
    }
}

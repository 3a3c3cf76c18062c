/*
 * Shows review photos as one row of equal-width thumbnail slots, where the last slot carries an
 * overflow count and opens the full image list. ReviewSummaryPhotosView always lays out maxVisible
 * slots and fills missing ones with empty square boxes. Every tap goes through dispatchPhotoClick,
 * which picks one of the two callbacks.
 */
package app.review.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import review.data.PhotoReviewViewData
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ReviewSummaryPhotosView(
    modifier: Modifier = Modifier,
    maxVisible: Int = 5,
    totalCount: Int = 0,
    reviewsPhotos: List<PhotoReviewViewData>,
    onClickSeeImageList: () -> Unit,
    onClickReviewPhoto: (PhotoReviewViewData) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The loop runs maxVisible times whatever the list size, so slot widths stay equal; photos
        // past index maxVisible - 1 are never shown.
        repeat(maxVisible) { index ->
            if (index < reviewsPhotos.size) {
                val photo = reviewsPhotos[index]
                // Only index maxVisible - 1 counts as last, so with fewer photos than maxVisible
                // no slot gets the count and every tap opens a single photo.
                val isLastVisible = index == maxVisible - 1
                // Worked example: totalCount 12 and maxVisible 5 give 12 - 5 + 1 = 8, the seven
                // unshown photos plus the one under the last slot.
                val extraCount = totalCount - maxVisible + 1
                ReviewImageView(
                    modifier = Modifier.weight(1f),
                    image = photo.image,
                    showCount = isLastVisible,
                    count = extraCount,
                    onClickReviewsImages = {
                        dispatchPhotoClick(
                            isLast = isLastVisible,
                            onClickSeeImageList = onClickSeeImageList,
                            onClickReviewPhoto = onClickReviewPhoto,
                            photo = photo
                        )
                    }
                )
            } else {
                // Empty square placeholder keeps the slot width when there are fewer photos
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                )
            }
            // Spacers go only between slots, so five slots get four 8dp gaps.
            if (index < maxVisible - 1) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

/**
 * Chooses the callback by slot position: the last visible slot calls onClickSeeImageList without
 * its photo, and any other slot passes its own photo to onClickReviewPhoto.
 */
private fun dispatchPhotoClick(
    isLast: Boolean,
    onClickSeeImageList: () -> Unit,
    onClickReviewPhoto: (PhotoReviewViewData) -> Unit,
    photo: PhotoReviewViewData
) {
    if (isLast) {
        onClickSeeImageList()
    } else {
        onClickReviewPhoto(photo)
    }
}

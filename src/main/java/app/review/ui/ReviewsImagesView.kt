/*
 * Lays out a row of up to maxImages equal-width review thumbnails. If there are more images than
 * slots, the last slot carries an overflow count. Empty slots are filled with square placeholders.
 */
package app.review.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ReviewsImagesView(
    modifier: Modifier = Modifier,
    maxImages: Int = 5,
    reviewImages: List<String>,
    onImageClick: ((List<String>, Int) -> Unit)? = null
) {
    // Number of images left over beyond the shown slots
    val lastVisibleIndex by remember(reviewImages, maxImages) { mutableIntStateOf(reviewImages.size - maxImages) }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Always emits exactly maxImages weighted children, so slot widths stay the same whatever
        // the list length; targetIndex is 1-based.
        repeat(maxImages) { index ->
            val targetIndex = index + 1
            // With 3 images and maxImages 5, slots 1 to 3 show images and slots 4 and 5 become
            // placeholders.
            if (targetIndex <= reviewImages.size) {
                // With 7 images and 5 slots, the fifth slot shows the remembered overflow of 2.
                // The click callback gets the whole list and the 1-based slot number.
                ReviewImageView(
                    modifier = Modifier.weight(1f),
                    image = reviewImages[targetIndex - 1],
                    showCount = targetIndex == maxImages && maxImages < reviewImages.size,
                    count = lastVisibleIndex,
                    onClickReviewsImages = { onImageClick?.invoke(reviewImages, targetIndex) }
                )
            } else {
                // Empty square placeholder keeps the slot widths even
                Box(modifier = Modifier.weight(1f).aspectRatio(1f))
            }
        }
    }
}

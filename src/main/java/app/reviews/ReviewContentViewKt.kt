package app.reviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.review.ui.ReviewRepliesView
import app.review.ui.reviewTextView
import app.review.ui.reviewsImagesView
import review.data.ReviewContentViewData

/**
 * Review text is always drawn; the image and reply sections appear only when they have data, each
 * with its own 16dp gap above it.
 */
@Composable
fun ReviewContentView(
    modifier: Modifier = Modifier,
    viewData: ReviewContentViewData,
    showImages: Boolean,
    expanded: Boolean = false,
    onImageClick: ((List<ReviewDetailImageViewData>, Int) -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        reviewTextView(
            rating = viewData.rate,
            date = viewData.regDate,
            option = viewData.optionTitle,
            message = viewData.msg,
            expanded = expanded
        )

        // Images also need showImages, so callers can hide them even when the list has some.
        if (showImages && viewData.images.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            reviewsImagesView(
                imageCount = 6,
                images = viewData.images,
                onClickItem = onImageClick
            )
        }

        // Replies do not depend on showImages.
        if (viewData.replies.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            ReviewRepliesView(
                replies = viewData.replies
            )
        }
    }
}

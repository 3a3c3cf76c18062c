/*
 * Renders one review as a full-width column: the text block first, then an image strip and a reply
 * list, each placed after a 16dp spacer and shown only when its condition holds.
 */
package app.reviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.review.ui.ReviewRepliesView
import app.review.ui.ReviewTextView
import app.review.ui.ReviewsImagesView
import review.data.ReviewContentViewData
import review.data.ReviewReply

@Composable
fun ReviewContentView(
    modifier: Modifier = Modifier,
    viewData: ReviewContentViewData,
    showImages: Boolean,
    expanded: Boolean = false,
    onImageClick: ((List<String>, Int) -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        ReviewTextView(
            rating = viewData.rate,
            regDate = viewData.regDate,
            optionTitle = viewData.optionTitle,
            commentMsg = viewData.msg,
            forceExpanded = expanded
        )

        // Images need both the caller's showImages flag and a non-empty list, and without them the
        // spacer is skipped too, so no empty gap appears.
        if (showImages && viewData.images.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            ReviewsImagesView(
                maxImages = 6,
                reviewImages = viewData.images,
                onImageClick = onImageClick
            )
        }

        if (viewData.replies.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            // filterIsInstance passes on only the ReviewReply elements, while the isNotEmpty check
            // above counts every element.
            ReviewRepliesView(
                replies = viewData.replies.filterIsInstance<ReviewReply>()
            )
        }
    }
}

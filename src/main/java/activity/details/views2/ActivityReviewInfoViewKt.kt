/*
 * Lays out the detail screen's reviews section as a full-width column with a 10 dp divider above
 * the shared summary renderer. The renderer is fed from the Reviews contents, and isWriter is
 * passed as forceVisible.
 */
package activity.details.views2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailViewData
import app.reviews.ReviewsSummaryView as renderReviewsSummaryView
import app.typography.AppTheme
import review.data.ReviewViewData

/**
 * Reviews section of the detail screen, drawn by the shared summary renderer. The section shows
 * one review, so the review callbacks report that review.
 */
@Composable
internal fun ActivityReviewInfoView(
    modifier: Modifier = Modifier,
    viewData: ActivityDetailViewData.ActivityDetailContents.Reviews,
    isWriter: Boolean = true,
    onRequestSignIn: () -> Unit,
    onClickReviewMore: (ReviewViewData) -> Unit,
    onClickSeeImageList: () -> Unit,
    onClickReviewPhoto: (ReviewViewData) -> Unit,
    onClickReport: (ReviewViewData) -> Unit,
    onClickBlock: (ReviewViewData) -> Unit,
    onClickImage: (String, Int) -> Unit,
    onClickLike: (String, Boolean) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.divider)

        // Image clicks drop the renderer's second argument and always pass 0. Review ids are
        // converted with toString() before reaching onClickImage and onClickLike.
        // onClickSeeImageList, onClickReviewPhoto and onRequestSignIn are passed through
        // unchanged.
        renderReviewsSummaryView(
            reviewsSummaryViewData = viewData.reviewsSummary,
            reviewViewData = viewData.review,
            forceVisible = isWriter,
            onRequestSignIn = onRequestSignIn,
            onClickReviewMore = { onClickReviewMore(viewData.review) },
            onClickSeeImageList = onClickSeeImageList,
            onClickReviewPhoto = onClickReviewPhoto,
            onClickReport = { onClickReport(viewData.review) },
            onClickBlock = { onClickBlock(viewData.review) },
            onClickImage = { reviewId, _ -> onClickImage(reviewId.toString(), 0) },
            onClickLike = { reviewId, isLiked -> onClickLike(reviewId.toString(), isLiked) },
        )
    }
}

package activity.details.views2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailViewData
import app.reviews.renderReviewsSummaryView
import app.typography.AppTheme
import review.data.ReviewViewData

/**
 * Reviews section of the detail screen. Every callback is passed straight through to the shared
 * summary renderer.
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
        // A 10dp divider sets this section apart from the content above it.
        Divider(thickness = 10.dp, color = AppTheme.colors.palette.divider)

        // The summary and the single review list both come from the same Reviews contents.
        renderReviewsSummaryView(
            viewData = viewData.reviewsSummary,
            reviewViewData = viewData.review,
            isWriter = isWriter,
            onRequestSignIn = onRequestSignIn,
            onClickReviewMore = onClickReviewMore,
            onClickSeeImageList = onClickSeeImageList,
            onClickReviewPhoto = onClickReviewPhoto,
            onClickReport = onClickReport,
            onClickBlock = onClickBlock,
            onClickImage = onClickImage,
            onClickLike = onClickLike,
        )
    }
}

/*
 * Renders a review summary block: a header row with a label, the passed title text and an optional
 * logo chosen by a subject string, then an average-rate view and, depending on the data and flags,
 * a detail-rate chart, a photo strip and a progress bar. ReviewsSummaryView feeds its viewData
 * fields to the other views and forwards both click callbacks only to the photo section.
 */
package app.reviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.ColorPaletteBColors as ColorPaletteB
import app.typography.AppTheme as WaugTheme
import app.review.ui.CircularProgressView
import app.review.ui.ReviewSummaryPhotosView
import app.review.ui.ReviewsProgressBar
import app.review.ui.ReviewsSummaryAVGView
import review.data.PhotoReviewViewData
import review.data.ReviewsSummaryViewData

@Composable
fun ReviewsSummaryTitleView(
    modifier: Modifier = Modifier,
    title: String,
    type: String,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(StringResources.reviewTitle),
            color = WaugTheme.colors.colorB30,
            style = WaugTheme.typography.title
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = title,
            color = WaugTheme.colors.colorB54,
            style = WaugTheme.typography.title
        )
        // Weighted spacer takes all leftover width in the Row, pushing the logo to the end edge.
        Spacer(Modifier.weight(1f))
        // There is no else branch, so any type other than the four listed strings shows no logo;
        // both weldaLor values share one drawable.
        when (type) {
            "rentalCar" -> SubjectLogoView(painterResource(DrawableResources.rentalCar))
            "renbevan" -> SubjectLogoView(painterResource(DrawableResources.renbevan))
            "weldaLorPTP", "weldaLorPass" -> SubjectLogoView(painterResource(DrawableResources.weldaLor))
        }
    }
}

/**
 * The caller's modifier comes before fillMaxWidth, background and padding, so its own padding sits
 * outside the colored area.
 */
@Composable
fun ReviewsSummaryView(
    modifier: Modifier = Modifier,
    viewData: ReviewsSummaryViewData,
    showProgress: Boolean,
    showAverage: Boolean = true,
    onClickSeeImageList: () -> Unit,
    onClickReviewPhoto: (PhotoReviewViewData) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(WaugTheme.colors.colorB21)
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The header shows totalSize as its title text and uses subject to pick the logo.
        ReviewsSummaryTitleView(
            title = viewData.totalSize,
            type = viewData.subject
        )
        Spacer(Modifier.height(16.dp))
        // showAverage only sets the animate flag; the average view is always shown.
        ReviewsSummaryAVGView(
            reviewSummaryRate = viewData.rate,
            animate = showAverage
        )
        // Each optional section keeps its spacer inside the condition, so no gap is left when the
        // section is skipped.
        if (viewData.rate.detailRates.isNotEmpty()) {
            Spacer(Modifier.height(20.dp))
            CircularProgressView(rate = viewData.rate)
        }
        if (viewData.reviewsImages.isNotEmpty()) {
            Spacer(Modifier.height(20.dp))
            ReviewSummaryPhotosView(
                totalCount = viewData.totalPhoto,
                reviewsPhotos = viewData.reviewsImages,
                onClickSeeImageList = onClickSeeImageList,
                onClickReviewPhoto = onClickReviewPhoto
            )
        }
        if (showProgress) {
            Spacer(Modifier.height(16.dp))
            // A full-width Box lets the bar sit at the end edge despite the Column's start
            // alignment.
            Box(modifier = Modifier.fillMaxWidth()) {
                ReviewsProgressBar(modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}

/**
 * Background is applied before padding, so the rounded fill also covers the 4dp by 5dp inset
 * around the image.
 */
@Composable
fun SubjectLogoView(painter: Painter) {
    Box(
        modifier = Modifier
            .background(
                color = ColorPaletteB.colorB41,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp, vertical = 5.dp)
    ) {
        // A null contentDescription marks the logo as decorative for accessibility services.
        Image(
            painter = painter,
            contentDescription = null
        )
    }
}

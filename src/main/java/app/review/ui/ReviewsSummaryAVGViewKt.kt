/*
 * Builds a review summary card with the average score, a level label and a rating bar on the left,
 * and three vertical bars on the right for the good, normal and bad shares, each with a percentage
 * tag above it and a looping Lottie icon below it. The left column's measured height is kept in
 * summaryHeight and passed to every bar item as its maximum height, so the bars on the right match
 * the height of the score block. One animated progress value scales both each bar's height and its
 * percentage text, so they grow together. formatPercent and rateLevelText are plain helpers that
 * produce the tag text and the level label.
 */
package app.review.ui

import android.content.Context

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

import java.util.Locale

import app.ui.components.RatingBarView as RatingBar
import resources.R
import review.data.ReviewsSummaryViewData
import theme.AppColors
import app.typography.AppTheme

import androidx.compose.animation.core.FastOutSlowInEasing

@Composable
fun ReviewsSummaryAVGView(
    modifier: Modifier = Modifier,
    reviewSummaryRate: ReviewsSummaryViewData.Rate,
    animate: Boolean = true,
    text: String = stringResource(R.string.reviews_summary_footer),
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Height of the average block, used as the maximum height of the rate bars
    var summaryHeight by remember { mutableStateOf(Dp.Unspecified) }
    // animateFloatAsState starts at its first target value, so the 2000 ms tween plays only when
    // animate changes after the first composition. For example, if animate goes from false to
    // true, the bars grow from 0 to full height and the tags count up from 0%. If animate is
    // false, progress is 0f, so the bars have no height and every tag reads 0%.
    val progress by animateFloatAsState(
        targetValue = if (animate) 1f else 0f,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "",
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp))
            .padding(bottom = 16.dp)
    ) {
        // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height. Bottom
        // alignment lines up the base of the bars with the bottom of the rating block.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(vertical = 26.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The measured pixel height is converted to dp with the current density. Writing
            // summaryHeight recomposes the bar row, so the bars only get a real height after the
            // first layout pass; until then the value is Dp.Unspecified.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .onSizeChanged { size ->
                        summaryHeight = with(density) { size.height.toDp() }
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = rateLevelText(reviewSummaryRate, context),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.subtitle,
                )
                // The average is printed as a Float, so 4.5f shows as "4.5" and 4f shows as "4.0".
                Text(
                    text = reviewSummaryRate.avg.toString(),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.headline,
                )
                RatingBar(rating = reviewSummaryRate.avg)
            }

            // A 1 by 40 dp vertical divider, centred on its own rather than bottom-aligned like
            // its siblings.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(1.dp, 40.dp)
                    .background(AppTheme.colors.divider)
            )

            // Giving this row the left block's height lets SpaceAround spread the three items
            // inside the same vertical span.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(summaryHeight),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Bottom,
            ) {
                // All three items share the same progress value, so they animate in step; only the
                // ratio and the colours differ.
                RateStateProgressItem(
                    maxHeight = summaryHeight,
                    ratio = reviewSummaryRate.ratingMap.goodRate,
                    progress = progress,
                    lottieFile = "ic_review_love.json",
                    tagColor = AppTheme.colors.accent,
                    barColor = AppTheme.colors.accent,
                )
                Spacer(modifier = Modifier.width(8.dp))
                RateStateProgressItem(
                    maxHeight = summaryHeight,
                    ratio = reviewSummaryRate.ratingMap.normalRate,
                    progress = progress,
                    lottieFile = "ic_review_nice.json",
                    tagColor = AppColors.reviewNice,
                    barColor = AppColors.reviewNice,
                )
                Spacer(modifier = Modifier.width(8.dp))
                RateStateProgressItem(
                    maxHeight = summaryHeight,
                    ratio = reviewSummaryRate.ratingMap.badRate,
                    progress = progress,
                    lottieFile = "ic_review_bad.json",
                    tagColor = AppColors.reviewBad,
                    barColor = AppColors.reviewBad,
                )
            }
        }

        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}

@Composable
fun RateStateProgressItem(
    modifier: Modifier = Modifier,
    maxHeight: Dp,
    ratio: Float,
    progress: Float,
    lottieFile: String,
    tagColor: Color,
    barColor: Color,
) {
    val density = LocalDensity.current
    // Starts at 0.dp and is replaced once RateText has been measured, which in turn recomputes
    // barMaxHeight.
    var rateTextHeight by remember { mutableStateOf(0.dp) }
    // Space left for the bar after the rate text, the spacer and the icon
    val barMaxHeight by remember(maxHeight, rateTextHeight) {
        // For example, maxHeight 120dp with a 24dp tag leaves 120 - 24 - 8 - 16 = 72dp for the
        // bar.
        mutableStateOf(maxHeight - rateTextHeight - 8.dp - 16.dp)
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RateText(
            modifier = Modifier.onSizeChanged { size ->
                rateTextHeight = with(density) { size.height.toDp() }
            },
            text = formatPercent(ratio, progress),
            color = tagColor,
        )
        // The bar's height is barMaxHeight times ratio times progress. With 72dp, a ratio of 0.5
        // and a progress of 1, the bar is 36dp tall; the ratio is treated as a fraction, matching
        // formatPercent.
        Box(
            modifier = Modifier
                .width(6.dp)
                .height(barMaxHeight * ratio * progress)
                .background(barColor, RoundedCornerShape(18.dp))
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The composition is loaded by file name from the app's assets. LottieAnimation draws
        // nothing until the composition has loaded, and then it loops forever at 16dp.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset(lottieFile))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(16.dp),
            iterations = LottieConstants.IterateForever,
        )
    }
}

@Composable
fun RateText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // zIndex(1f) draws the label above the rotated square, which is pulled up 6dp so that it
        // overlaps the label's bottom edge.
        Text(
            text = text,
            modifier = Modifier
                .background(color, RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .zIndex(1f),
            color = AppTheme.semanticColors.text.inverse,
            style = AppTheme.typography.caption,
        )
        // Small rotated square under the label, drawn as a pointer
        Box(
            modifier = Modifier
                .offset(y = (-6).dp)
                .rotate(45f)
                .size(8.dp)
                .background(color)
        )
    }
}

/**
 * Scales the ratio by the animation progress and rounds it to a whole percent. For example, a
 * ratio of 0.456 at progress 1 gives 45.6, which prints as "46%", and at progress 0.5 gives 22.8,
 * which prints as "23%". The default locale decides the digit characters.
 */
fun formatPercent(ratio: Float, progress: Float): String {
    return String.format(Locale.getDefault(), "%.0f", ratio * progress * 100f) + "%"
}

/**
 * Maps the average to a level label: 4 to 5 inclusive is high, 3 up to but not including 4 is
 * medium, and 1 up to but not including 3 is low. Any average below 1 or above 5 yields an empty
 * string, so the label text renders empty. For example, 3.99 is medium and 4.0 is high.
 */
fun rateLevelText(reviewSummaryRate: ReviewsSummaryViewData.Rate, context: Context): String {
    val avg = reviewSummaryRate.avg
    return when {
        avg >= 4f && avg <= 5f -> context.getString(R.string.reviews_rate_level_high)
        reviewSummaryRate.avg >= 3f && reviewSummaryRate.avg < 4f ->
            context.getString(R.string.reviews_rate_level_medium)
        reviewSummaryRate.avg >= 1f && reviewSummaryRate.avg < 3f ->
            context.getString(R.string.reviews_rate_level_low)
        else -> ""
    }
}

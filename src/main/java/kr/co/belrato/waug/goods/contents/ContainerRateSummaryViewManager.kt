/*
 * Sets up the rating summary: summary text, average, rating bar, and three Lottie rows for good,
 * normal and bad ratings. initView must run first so each row has its composition and backgrounds.
 * Then startLottie plays all three animations. updateAnimationData is driven with a progress
 * value, and each call moves every percentage label and updates its text in step.
 */
package kr.co.belrato.waug.goods.contents

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieCompositionFactory
import databinding.RateItemBinding
import databinding.RateSummaryBinding
import helpers.buildSummary
import kr.co.belrato.core.data.model.response.comments.details.CommentRateDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentRatingMapDTO
import kr.co.belrato.waug.DrawableRes2

internal fun RateSummaryBinding.initView(commentRate: CommentRateDTO) {
    this.summaryText.text = commentRate.buildSummary(this.root.context)
    // The average is shown with Float's default toString, not a fixed number of decimals.
    this.countText.text = commentRate.rateAvg.toString()
    this.ratingBar.rating = commentRate.rateAvg

    this.layoutGood.initView(
        "ic_review_love.json",
        DrawableRes2.loveTextBackground,
        DrawableRes2.loveBackground,
    )

    this.layoutNormal.initView(
        "ic_review_nice.json",
        DrawableRes2.niceTextBackground,
        DrawableRes2.niceBackground,
    )

    this.layoutBad.initView(
        "ic_review_bad.json",
        DrawableRes2.badTextBackground,
        DrawableRes2.badBackground,
    )
}

internal fun RateSummaryBinding.startLottie() {
    this.layoutGood.animationView.playAnimation()
    this.layoutNormal.animationView.playAnimation()
    this.layoutBad.animationView.playAnimation()
}

internal fun RateSummaryBinding.updateAnimationData(data: CommentRatingMapDTO, rate: Float) {
    this.layoutGood.updateAnimationData(data.goodRate, rate)
    this.layoutNormal.updateAnimationData(data.normalRate, rate)
    this.layoutBad.updateAnimationData(data.badRate, rate)
}

/**
 * targetRate is treated as a 0..1 fraction and rate as the animation progress. For example, 0.6 at
 * progress 0.5 gives bias 0.7 and "30%", and at progress 1 gives bias 0.4 and "60%".
 */
fun RateItemBinding.updateAnimationData(
    targetRate: Float,
    rate: Float,
) {
    this.rateText.text = getAnimatedRateText(targetRate, rate)

    (this.rateText.layoutParams as ConstraintLayout.LayoutParams).apply {
        horizontalBias = 1 - targetRate * rate
    }.let {
        // Reassigning layoutParams is what makes the view lay out again with the new bias.
        this.rateText.layoutParams = it
    }
}

private fun getAnimatedRateText(rate: Float, animatedValue: Float): String {
    // Rounds to a whole percent. For example, 0.6 × 0.5 × 100 gives "30%".
    return "${String.format("%.0f", rate * animatedValue * 100)}%"
}

fun RateItemBinding.initView(
    fileName: String,
    @DrawableRes textBackgroundRes: Int,
    @DrawableRes backgroundRes: Int,
) {
    this.rateText.setBackgroundResource(textBackgroundRes)
    this.backgroundView.setBackgroundResource(backgroundRes)

    // Loads the asset synchronously on the calling thread. If loading fails, it returns with the
    // backgrounds already set but no composition.
    this.animationView.setComposition(
        LottieCompositionFactory.fromAssetSync(this.root.context, fileName).value ?: return,
    )
}

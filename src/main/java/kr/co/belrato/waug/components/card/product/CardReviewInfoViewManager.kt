/*
 * Fills the rating row from an average and a review count, hiding it when either is zero. The
 * count's tier decides its color, its ReviewCountTextView level and whether it gets badge padding.
 */
package kr.co.belrato.waug.components.card.product

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cardtype.CardType
import databinding.RateLayoutBinding
import java.text.DecimalFormat
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.views.ReviewCountTextView
import util.formatInt as formatNumber

fun RateLayoutBinding.setRate(rateAvg: Float, count: Int, cardType: CardType) {
    // Swipe and WaugExclusive keep the row's space with INVISIBLE, and other types collapse it.
    if (rateAvg == 0f || count == 0) {
        root.visibility = when (cardType) {
            CardType.Swipe -> View.INVISIBLE
            CardType.WaugExclusive -> View.INVISIBLE
            else -> View.GONE
        }
    } else {
        root.isVisible = true

        // One decimal is always shown: 4.0 becomes "4.0" and 4.56 becomes "4.6".
        val df = DecimalFormat("##.0")
        val avgRate = df.format(rateAvg)

        tvRate.text = avgRate

        tvReviewCount.apply {
            text = context.getString(StringResources.review_count_format, formatNumber(count))
            // Tiers: 200–499 Low, 500–999 Medium, 1000 and above High, and 1–199 None with normal
            // color and zero padding. Example: 750 gets the medium color and Medium level.
            when (count) {
                in 200..499 -> {
                    setTextColor(ContextCompat.getColor(context, ColorRes2.review_count_normal))
                    setType(ReviewCountTextView.CountLevel.Low)
                    setReviewPadding(this)
                }

                in 500..999 -> {
                    setTextColor(ContextCompat.getColor(context, ColorRes2.review_count_medium))
                    setType(ReviewCountTextView.CountLevel.Medium)
                    setReviewPadding(this)
                }

                in 1000..Int.MAX_VALUE -> {
                    setTextColor(ContextCompat.getColor(context, ColorRes2.review_count_high))
                    setType(ReviewCountTextView.CountLevel.High)
                    setReviewPadding(this)
                }

                else -> {
                    setTextColor(ContextCompat.getColor(context, ColorRes2.review_count_normal))
                    setType(ReviewCountTextView.CountLevel.None)
                    setReviewPadding(this, true)
                }
            }
        }
    }
}

/**
 * Gives 8dp horizontal and 6dp vertical padding, or zero on every side when zero is true. The
 * params are assigned back afterwards.
 */
private fun setReviewPadding(view: TextView, zero: Boolean = false) {
    (view.layoutParams as ConstraintLayout.LayoutParams).apply {
        view.setPadding(
            if (zero) 0 else getDpToPixel(8f),
            if (zero) 0 else getDpToPixel(6f),
            if (zero) 0 else getDpToPixel(8f),
            if (zero) 0 else getDpToPixel(6f)
        )

        view.layoutParams = this
    }
}

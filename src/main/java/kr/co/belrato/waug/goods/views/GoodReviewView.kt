/*
 * Shows a product's review summary: an average-score bar, good/normal/bad share bars, up to three
 * detail-rate rows, a best review, photo reviews and a link to the full review list. setReviewData
 * must run first. It stores the CommentsDetailDTO, sets every bar and number to zero, hides unused
 * detail rows and binds the review widgets. After that, animateView grows every bar and number
 * from zero to its target over two seconds, once per setReviewData call. setValue instead jumps
 * straight to the final values. The stored data and the isAnimated flag are the state these three
 * methods share.
 */
package kr.co.belrato.waug.goods.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import animation.SimpleAnimatorListener
import databinding.DetailRateItemBinding
import databinding.GoodReviewViewBinding
import databinding.LinearRateItemBinding
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentDetailRateDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentRatingMapDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.reviews.ReviewsActivity
import reviewitem.setGoodReview

class GoodReviewView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Chooses the icon and colours in setReviewDataInitLinearItem: only TYPE_GOOD gets the good
     * gradient, and only TYPE_BAD gets the bad text colour.
     */
    enum class RateType {
        TYPE_GOOD, TYPE_NORMAL, TYPE_BAD
    }

    /**
     * Keeps animateView from running twice for the same data; animateView sets it before starting,
     * and setReviewData clears it.
     */
    var isAnimated = false
    /**
     * Set when the animator actually starts and never cleared in this class, so it records whether
     * any animation has begun.
     */
    var isAlreadyAnimated = false
    /**
     * Inflated without attaching so that init can add the root after reading attributes; property
     * initializers run before init, so binding already exists there.
     */
    private val binding: GoodReviewViewBinding = GoodReviewViewBinding.inflate(LayoutInflater.from(context), this, false)
    private var commentsDetailData: CommentsDetailDTO? = null

    init {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.GoodReviewView,
                0,
                0
        )
        try {
            // showOptionalView defaults to false, so viewOptional is GONE unless the XML attribute
            // turns it on.
            binding.viewOptional.visibility = if (typedArray.getBoolean(
                            R.styleable.GoodReviewView_showOptionalView,
                            false
                    )
            ) View.VISIBLE else View.GONE
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            typedArray.recycle()
        }
        addView(binding.root)
    }

    /**
     * Draws one share bar at a fraction of its final state: max is the vote count and rate is the
     * share as 0..1. Example: with good=30, goodRate=0.75 and value=0.4, progress is 12 and the
     * text is "30%".
     */
    private fun animateLinear(rl: LinearRateItemBinding, max: Int, rate: Float, value: Float) {
        rl.progressLinear.setProgress(max * value)
        rl.textPercent.text = String.format("%.0f", rate * value * 100) + "%"
    }

    /**
     * Draws one detail row at a fraction of its average; for example, avg 4.0 at value 0.5 shows
     * progress 2.0 and the text "2.0".
     */
    private fun animateDetail(lk: DetailRateItemBinding, detailRateDTO: CommentDetailRateDTO, value: Float) {
        lk.progressRate.setProgress(detailRateDTO.avg * value)
        lk.textRate.text = String.format("%.1f", detailRateDTO.avg * value)
    }

    /** [animateView], as the older goods page calls it once the view scrolls into sight. */
    fun animate(activity: Activity) = animateView()

    @SuppressLint("SetTextI18n")
    fun animateView() {
        // Does nothing if this data was already animated or setReviewData has not run yet.
        if (isAnimated || commentsDetailData == null) return
        val binding = this.binding
        // These locals are captured by the listener, so every frame keeps using the data present
        // at start, even if setReviewData stores new data during the two seconds.
        val commentsDetailData = this.commentsDetailData ?: return
        isAnimated = true
        // Every bar and number is multiplied by this value, which eases from 0 to 1 over 2000 ms.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 2000L
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        // Counts updates for this run only.
        var i = 0
        valueAnimator.addUpdateListener {
            try {
                // Until the last frame, every fifth update is skipped
                if ((it.animatedValue as Float) < 1f) {
                    // i is 0 on the first update, so that update is skipped, then the sixth, the
                    // eleventh and so on; a frame at value 1 is never skipped.
                    if (i++ % 5 == 0) return@addUpdateListener
                }
                val value = it.animatedValue as Float
                val rateDTO = commentsDetailData.rate
                binding.progressRateAvg.setProgress(rateDTO.rateAvg * value)
                binding.textRateAvg.text = String.format("%.1f", rateDTO.rateAvg * value)
                animateLinear(binding.layoutGood, rateDTO.ratingMap.good, rateDTO.ratingMap.goodRate, value)
                animateLinear(binding.layoutNormal, rateDTO.ratingMap.normal, rateDTO.ratingMap.normalRate, value)
                animateLinear(binding.layoutBad, rateDTO.ratingMap.bad, rateDTO.ratingMap.badRate, value)
                // Only the first three detail rates have rows; entries at index 3 and above are
                // not drawn.
                if (rateDTO.detailRate.isNotEmpty()) {
                    rateDTO.detailRate.forEachIndexed { index, detailRateDTO ->
                        kotlin.run {
                            when (index) {
                                0 -> animateDetail(binding.viewDetailRate1, detailRateDTO, value)
                                1 -> animateDetail(binding.viewDetailRate2, detailRateDTO, value)
                                2 -> animateDetail(binding.viewDetailRate3, detailRateDTO, value)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any error inside a frame cancels the animator, leaving the bars as the last
                // completed frame drew them.
                valueAnimator.cancel()
            }
        }
        valueAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animator: Animator) {
                isAlreadyAnimated = true
            }
        })
        valueAnimator.start()
    }

    /**
     * Resets one share bar. It sets the icon and, when ratingTotal is nonzero, makes the total the
     * bar's max, so that a progress equal to the count fills count/total of the bar. It also
     * zeroes the progress and picks the gradient colours. The percentage text starts at "0%".
     */
    private fun setReviewDataInitLinearItem(rl: LinearRateItemBinding, ratingMap: CommentRatingMapDTO, type: RateType) {
        with(rl) {
            when (type) {
                RateType.TYPE_GOOD -> {
                    imageIcon.setImageResource(R.drawable.ic_rate_good)
                }
                RateType.TYPE_NORMAL -> {
                    imageIcon.setImageResource(R.drawable.ic_rate_normal)
                }
                RateType.TYPE_BAD -> {
                    imageIcon.setImageResource(R.drawable.ic_rate_bad)
                }
            }
            with(progressLinear) {
                // With ratingTotal 0, the bar's max, progress and colours are left as earlier data
                // set them.
                if (ratingMap.ratingTotal != 0) {
                    setProgressMax(ratingMap.ratingTotal.toFloat())
                    setProgress(0f)
                    when (type) {
                        RateType.TYPE_GOOD -> {
                            progressLinearStartColor = ContextCompat.getColor(context, R.color.rate_good_start)
                            progressLinearEndColor = ContextCompat.getColor(context, R.color.rate_good_end)
                        }
                        else -> {
                            progressLinearStartColor = ContextCompat.getColor(context, R.color.rate_default_start)
                            progressLinearEndColor = ContextCompat.getColor(context, R.color.rate_default_end)
                        }
                    }
                }
            }
            textPercent.run {
                text = "0%"
                when (type) {
                    RateType.TYPE_BAD -> {
                        setTextColor(ContextCompat.getColor(context, R.color.rate_bad_text))
                    }
                    else -> {
                        setTextColor(ContextCompat.getColor(context, R.color.rate_default_text))
                    }
                }
            }
        }
    }

    private fun setReviewDataInitDetailItem(lk: DetailRateItemBinding, detailRateDTO: CommentDetailRateDTO) {
        with(lk) {
            // A row becomes visible only when it has an entry. Rows without one are hidden by
            // setReviewData.
            this.root.visibility = View.VISIBLE
            textName.text = detailRateDTO.name
            progressRate.setProgress(0f)
            textRate.text = String.format("%.1f", 0f)
        }
    }

    /**
     * Stores the data and clears isAnimated so animateView can run again. It then zeroes the
     * average and share bars, lays out the detail rows, and binds the best review, photo reviews
     * and the more-reviews link. The callbacks are passed unchanged to setGoodReview for the best
     * review.
     */
    fun setReviewData(
            goodsId: Long,
            type: String,
            commentsDetailData: CommentsDetailDTO,
            onRequestSignIn: () -> Unit,
            onClickLikeBtn: (CommentDTO) -> Unit,
            onSubmitNotReviewedReview: ((Long) -> Unit)? = null,
            onMoveNotReviewedReview: ((Long) -> Unit)? = null,
            onClickReport: (Long) -> Unit
    ) {
        this.commentsDetailData = commentsDetailData
        isAnimated = false
        val binding = this.binding
        binding.progressRateAvg.setProgress(0f)
        binding.textRateAvg.text = String.format("%.1f", 0f)
        val rateDTO = commentsDetailData.rate
        setReviewDataInitLinearItem(binding.layoutGood, rateDTO.ratingMap, RateType.TYPE_GOOD)
        setReviewDataInitLinearItem(binding.layoutNormal, rateDTO.ratingMap, RateType.TYPE_NORMAL)
        setReviewDataInitLinearItem(binding.layoutBad, rateDTO.ratingMap, RateType.TYPE_BAD)
        with(binding) {
            // With no detail rates, layoutDetailRate is hidden.
            layoutDetailRate.visibility = View.GONE
            // All three rows are hidden first, so rows shown for earlier data with more detail
            // rates do not stay visible.
            viewDetailRate1.root.visibility = View.GONE
            viewDetailRate2.root.visibility = View.GONE
            viewDetailRate3.root.visibility = View.GONE
            if (rateDTO.detailRate.isNotEmpty()) {
                layoutDetailRate.visibility = View.VISIBLE
                // Indexes past 2 match no branch, so at most three rows are filled.
                rateDTO.detailRate.forEachIndexed { index, detailRateDTO ->
                    kotlin.run {
                        when (index) {
                            0 -> {
                                setReviewDataInitDetailItem(viewDetailRate1, detailRateDTO)
                            }
                            1 -> {
                                setReviewDataInitDetailItem(viewDetailRate2, detailRateDTO)
                            }
                            2 -> {
                                setReviewDataInitDetailItem(viewDetailRate3, detailRateDTO)
                            }
                        }
                    }
                }
            }

            layoutBestReview.setGoodReview(
                    commentsDetailData.comment.bestComment,
                    isBestReview = true,
                    isMyReview = false,
                    onRequestSignIn,
                    onClickLikeBtn,
                    onSubmitNotReviewedReview,
                    onMoveNotReviewedReview,
                    onClickReport,
            )
            viewPhotoReview.setPhotoReviewPhotos(goodsId, type, commentsDetailData.photoComments)
            textMoreReviews.run {
                // commentTotalSize fills the format argument of the more_reviews_count string.
                text = context.getString(R.string.more_reviews_count, commentsDetailData.comment.commentTotalSize)
                // A click opens ReviewsActivity for the same goodsId and type, then logs an
                // analytics event.
                setOnClickListener {
                    ReviewsActivity.start(context, goodsId, type)
                    FBSendEvent.getInstance().sendEvent("good_detail_more_reviews_click")
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setValue() {
        val binding = this.binding
        val commentsDetailData = this.commentsDetailData ?: return
        val rateDTO = commentsDetailData.rate
        binding.progressRateAvg.setProgress(rateDTO.rateAvg)
        binding.textRateAvg.text = String.format("%.1f", rateDTO.rateAvg)
        setValueAnimateLinear(binding.layoutGood, rateDTO.ratingMap.good, rateDTO.ratingMap.goodRate)
        setValueAnimateLinear(binding.layoutNormal, rateDTO.ratingMap.normal, rateDTO.ratingMap.normalRate)
        setValueAnimateLinear(binding.layoutBad, rateDTO.ratingMap.bad, rateDTO.ratingMap.badRate)
        if (rateDTO.detailRate.isNotEmpty()) {
            rateDTO.detailRate.forEachIndexed { index, detailRateDTO ->
                kotlin.run {
                    when (index) {
                        0 -> setValueAnimateDetail(binding.viewDetailRate1, detailRateDTO)
                        1 -> setValueAnimateDetail(binding.viewDetailRate2, detailRateDTO)
                        2 -> setValueAnimateDetail(binding.viewDetailRate3, detailRateDTO)
                    }
                }
            }
        }
    }

    /**
     * Matches animateLinear at value 1: progress equals the count and the text is the rounded
     * percentage, for example rate 0.75 gives "75%".
     */
    private fun setValueAnimateLinear(rl: LinearRateItemBinding, max: Int, rate: Float) {
        rl.progressLinear.setProgress(max.toFloat())
        rl.textPercent.text = String.format("%.0f", rate * 100) + "%"
    }

    private fun setValueAnimateDetail(lk: DetailRateItemBinding, detailRateDTO: CommentDetailRateDTO) {
        lk.progressRate.setProgress(detailRateDTO.avg)
        lk.textRate.text = String.format("%.1f", detailRateDTO.avg)
    }
}

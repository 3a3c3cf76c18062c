/*
 * Shows a titled star rating bar with a comment text below it. Attributes pick a big or medium
 * layout and an initial rating. User touches on the bar update currentRating, refresh the comment
 * text and its background, and notify the single listener set by setOnChangeRate. updateData fills
 * the view from code, makes it visible and also notifies that listener, so the listener fires for
 * both user and programmatic changes. detailRateId is only stored here for callers to read back.
 */
package kr.co.belrato.waug.goods.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.GoodsReviewRatingBinding
import kr.co.belrato.waug.R

class GoodsReviewRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val VIEW_SIZE_BIG = 0
        private const val VIEW_SIZE_MEDIUM = 1
    }

    /**
     * Inflates the layout and attaches it to this view before the init block runs, so the child
     * views already exist when attributes are read and styles are applied.
     */
    private val binding = GoodsReviewRatingBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewSize: Int
    private var onChangeRate: (() -> Unit)? = null
    var detailRateId: Long = -1
    var currentRating: Int = 0
        private set

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.GoodsReviewRatingView, defStyleAttr, defStyleRes).apply {
            try {
                this@GoodsReviewRatingView.viewSize        = getInteger(R.styleable.GoodsReviewRatingView_viewSize, VIEW_SIZE_BIG)
                this@GoodsReviewRatingView.currentRating   = getInteger(R.styleable.GoodsReviewRatingView_rating, 0)
            } finally {
                recycle()
            }
        }
        initView()
    }

    private fun initView() {
        // A viewSize other than the two constants matches no branch, which leaves the layout's own
        // title style, comment margin and bar scale in place.
        when (viewSize) {
            VIEW_SIZE_BIG -> {
                with (binding) {
                    txtTitle.setTextAppearance(R.style.RatingTitleBig)
                    (txtRatingComment.layoutParams as LayoutParams).run {
                        topMargin = resources.getDimension(R.dimen.rating_comment_top_margin_big).toInt()
                        txtRatingComment.layoutParams = this
                    }
                }
            }

            VIEW_SIZE_MEDIUM -> {
                with (binding) {
                    txtTitle.setTextAppearance(R.style.RatingTitleMedium)
                    (txtRatingComment.layoutParams as LayoutParams).run {
                        topMargin = resources.getDimension(R.dimen.rating_comment_top_margin_medium).toInt()
                        txtRatingComment.layoutParams = this
                    }
                    // Shrinks the bar to about two thirds of its drawn size; scaling does not
                    // change the space the bar takes in the layout.
                    ratingBar.scaleX = 0.66f
                    ratingBar.scaleY = 0.66f
                }
            }
        }
        binding.ratingBar.rating = currentRating.toFloat()
        // Only user touches are handled here; the reset to 1.0f below fires this listener again
        // with fromUser false, and that call is ignored.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                // A rating of zero is not allowed; it is raised to one
                when (rating) {
                    0.0f -> {
                        binding.ratingBar.rating = 1.0f
                        currentRating = 1
                    }
                    else -> {
                        // The float is truncated, so a half-star value such as 3.5 becomes 3.
                        currentRating = rating.toInt()
                    }
                }
                onChangeRate?.invoke()
                updateRatingText(currentRating)
            }
        }
    }

    private fun updateRatingText(rate: Int) {
        binding.txtRatingComment.run {
            // The rating is used directly as the index into rating_texts, so a rating of 3 reads
            // the array's fourth entry.
            text = resources.getStringArray(R.array.rating_texts)[rate]
            setBackgroundResource(
                when (rate) {
                    4, 5 -> R.drawable.rating_bg_high
                    else -> R.drawable.rating_bg_low
                }
            )
        }
    }

    fun setOnChangeRate(listener: () -> Unit) {
        this.onChangeRate = listener
    }

    /**
     * Unlike a user change, a zero rating is not raised to one here, and the listener is invoked
     * only after the text has been refreshed.
     */
    fun updateData(detailRateId: Long = -1, title: String, currentRating: Int) {
        this.detailRateId = detailRateId
        this.currentRating = currentRating
        this.isVisible = true
        binding.txtTitle.text = title
        binding.ratingBar.rating = this.currentRating.toFloat()
        updateRatingText(this.currentRating)
        onChangeRate?.invoke()
    }
}

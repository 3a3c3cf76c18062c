/*
 * Rating widget that inflates either a large or a normal layout, chosen once from a styled
 * attribute, and keeps that layout's title, rating bar and comment label. initView stores those
 * views, after which setView and user changes on the bar update currentRating, the comment text
 * and its background. currentRating is used as an index into the review_rating_comment array, so
 * it has to lie inside that array.
 */
package kr.co.belrato.waug.goods.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import databinding.ReviewRatingBigBinding
import databinding.ReviewRatingBinding
import kr.co.belrato.waug.R

class GoodReviewRatingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) :
    LinearLayoutCompat(context, attrs) {
    private lateinit var txtTitle: TextView
    private lateinit var ratingBar: RatingBar
    private lateinit var txtRatingComment: TextView
    private var isBigSize = false
    var currentRating = 0
    var detailRateId = -1L

    init {
        val type: TypedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.GoodReviewRatingView,
                0,
                0
            )
        try {
            // Index 0 picks the large layout (default false); index 1 seeds the rating (default
            // 0).
            isBigSize = type.getBoolean(0, false)
            currentRating = type.getInt(1, 0)
        } finally {
            type.recycle()
        }

        // Both bindings expose views with the same names, so one initView call wires whichever
        // layout was inflated; the lateinit fields stay unset until it runs.
        val binding: ViewBinding
        if (isBigSize) {
            binding = ReviewRatingBigBinding
                .inflate(LayoutInflater.from(context), this, false)
                .apply {
                    initView(txtTitle, ratingBar, txtRatingComment)
                }
        } else {
            binding = ReviewRatingBinding
                .inflate(LayoutInflater.from(context), this, false)
                .apply {
                    initView(txtTitle, ratingBar, txtRatingComment)
                }
        }

        addView(binding.root)
    }

    private fun initView(txtTitle: TextView, ratingBar: RatingBar, txtRatingComment: TextView) {
        this.txtTitle = txtTitle
        ratingBar.rating = currentRating.toFloat()
        ratingBar.setOnRatingBarChangeListener { bar, rating, fromUser ->
            onRatingChanged(ratingBar, this, bar, rating, fromUser)
        }
        this.ratingBar = ratingBar
        this.txtRatingComment = txtRatingComment
        setTextRatingComment(currentRating)
    }

    private fun setTextRatingComment(rating: Int) {
        val resource = txtRatingComment.resources
        // The rating is the array index, so rating 3 selects the fourth comment.
        val comment = resource.getStringArray(R.array.review_rating_comment)[rating]

        txtRatingComment.apply {
            text = comment
            // Ratings 4 and 5 get the dark background; every other rating gets the grey one.
            setBackgroundResource(
                if (rating == 4 || rating == 5) R.drawable.bg_rounded_4dp_black_three
                else R.drawable.bg_rounded_4dp_warm_grey
            )
        }
    }

    // A user-picked rating of 0 is raised to the minimum of 1.
    private fun onRatingChanged(
        ratingView: RatingBar,
        view: GoodReviewRatingView,
        bar: RatingBar,
        rating: Float,
        fromUser: Boolean
    ) {
        // Changes made from code, such as in setView, arrive with fromUser false and are ignored
        // here.
        if (fromUser) {
            if (rating == 0.0f) {
                ratingView.rating = 1.0f
                view.currentRating = 1
            } else {
                // A fractional rating is truncated, so 3.5 is stored as 3.
                view.currentRating = rating.toInt()
            }

            view.setTextRatingComment(view.currentRating)
        }
    }

    /**
     * Usable right after construction because init already filled the lateinit fields; it also
     * makes the view visible.
     */
    fun setView(detailRateId: Long = -1, title: String, currentRating: Int) {
        visibility = VISIBLE
        this.currentRating = currentRating
        this.detailRateId = detailRateId
        txtTitle.text = title
        // Setting the bar fires the listener with fromUser false, so only the next call updates
        // the comment label.
        ratingBar.rating = this.currentRating.toFloat()
        setTextRatingComment(currentRating)
    }
}

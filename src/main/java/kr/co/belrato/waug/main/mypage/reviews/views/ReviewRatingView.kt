package kr.co.belrato.waug.main.mypage.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import kr.co.belrato.core.common.utils.getDpToPixel
import resources.RatingIcons

/**
 * Five stars in a row showing a whole-number [rating]: rating 3 fills the first three stars, 0 or
 * less fills none and 5 or more fills all. It only shows the rating; touches do nothing.
 */
class ReviewRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val stars = List(STAR_COUNT) { ImageView(context) }

    var rating: Int = 0
        set(value) {
            field = value
            stars.forEachIndexed { index, star ->
                star.setImageResource(if (index < value) RatingIcons.starFill else RatingIcons.starEmpty)
            }
        }

    init {
        orientation = HORIZONTAL
        val size = STAR_SIZE_DP.getDpToPixel()
        val spacing = STAR_SPACING_DP.getDpToPixel()
        stars.forEachIndexed { index, star ->
            addView(star, LayoutParams(size, size).apply {
                if (index > 0) marginStart = spacing
            })
        }
        rating = 0
    }

    private companion object {
        const val STAR_COUNT = 5
        const val STAR_SIZE_DP = 14f
        const val STAR_SPACING_DP = 2f
    }
}

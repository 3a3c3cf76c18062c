package kr.co.belrato.waug.goods.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.databinding.ReviewsHeaderBinding

/**
 * The reviews list header: the photo reviews of the goods, the review policy link and the current sort option,
 * which opens the sort choice.
 */
class ReviewsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ReviewsHeaderBinding = ReviewsHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // As a list row it spans the list's width.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Sets the shown sort option and the policy and sort taps. */
    fun setup(sortTypePosition: Int, onClickPolicy: () -> Unit, onClickSort: () -> Unit) {
        setSortPosition(sortTypePosition)
        binding.tvPolicy.setOnClickListener { onClickPolicy() }
        binding.tvSort.setOnClickListener { onClickSort() }
    }

    /** Shows the label of the sort option at [position] of the sort options. */
    fun setSortPosition(position: Int) {
        val options = resources.getStringArray(AppArrayRes.sortOptions)
        binding.tvSort.text = options.getOrNull(position) ?: options.firstOrNull().orEmpty()
    }

    /** Shows the photo reviews of the goods [contentId] of [type]; none hides the row. */
    fun bind(contentId: Long, type: String, photoReviews: CommentsByPhotoDTO) {
        binding.photos.setPhotoReviewPhotos(contentId, type, photoReviews)
    }
}

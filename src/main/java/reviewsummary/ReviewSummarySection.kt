package reviewsummary

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import databinding.GoodsDetailReviewSummaryBinding
import java.text.DecimalFormat
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentRateDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.extensions.utils.clicksDelay
import utils.loadSmallCenterCrop
import utils.setVisible

// The review summary of the goods detail page (goods_detail_review_summary): the rating, the
// photo reviews row and the best review.

/** Best-review images shown as thumbnails; a further tile opens the list at this index. */
private const val MAX_COMMENT_IMAGES = 4

/**
 * Binds [detail] under [title].
 * - A photo review thumbnail calls [onPhotoReviewClick] with its review and image; the more button
 *   calls [onPhotoReviewMore].
 * - A best-review image calls [onReviewPhotoClick] with its index; past [MAX_COMMENT_IMAGES] images
 *   a "+n" tile calls [onReviewPhotoMore].
 * - The more reviews button calls [onMoreReviews].
 * - Like asks for sign-in ([onSignIn]) when signed out, otherwise flips the like on the review and
 *   calls [onLike]; the report button calls [onReport] with the review id.
 */
fun GoodsDetailReviewSummaryBinding.bindReviewSummary(
    title: String,
    detail: CommentsDetailDTO,
    onPhotoReviewClick: (CommentDTO, String) -> Unit,
    onPhotoReviewMore: () -> Unit,
    onReviewPhotoClick: (Int) -> Unit,
    onReviewPhotoMore: () -> Unit,
    onMoreReviews: () -> Unit,
    onSignIn: () -> Unit,
    onLike: (CommentDTO) -> Unit,
    onReport: (Long) -> Unit,
) {
    val context = root.context
    val density = context.resources.displayMetrics.density
    val thumbSize = (72 * density).toInt()
    val thumbGap = (8 * density).toInt()
    fun thumbnail(): ImageView = ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(thumbSize, thumbSize).apply { marginEnd = thumbGap }
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    root.setVisible(true)
    textTitle.text = title
    textRate.text = formatRate(detail.rate.rateAvg)
    ratingBar.rating = detail.rate.rateAvg
    textReviewCount.text = detail.comment.commentTotalSize.toString()

    // photo reviews: the first image of each review with photos
    val photoComments = detail.photoComments.comments.filter { it.commentImages.isNotEmpty() }
    layoutPhotoReviews.setVisible(photoComments.isNotEmpty())
    btnMorePhotoReviews.setVisible(photoComments.isNotEmpty())
    containerPhotoReviews.removeAllViews()
    photoComments.forEach { comment ->
        val photoUrl = comment.commentImages.first()
        containerPhotoReviews.addView(thumbnail().apply {
            loadSmallCenterCrop(photoUrl)
            setOnClickListener { onPhotoReviewClick(comment, photoUrl) }
        })
    }
    btnMorePhotoReviews.clicksDelay().subscribe { onPhotoReviewMore() }

    // best review
    val best = detail.comment.bestComment
    layoutBestComment.setVisible(best.id != 0L)
    textMemberName.text = best.memberName
    textComment.text = best.commentMsg
    containerCommentImages.removeAllViews()
    best.commentImages.take(MAX_COMMENT_IMAGES).forEachIndexed { index, url ->
        containerCommentImages.addView(thumbnail().apply {
            loadSmallCenterCrop(url)
            setOnClickListener { onReviewPhotoClick(index) }
        })
    }
    if (best.commentImages.size > MAX_COMMENT_IMAGES) {
        containerCommentImages.addView(TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(thumbSize, thumbSize)
            gravity = android.view.Gravity.CENTER
            setBackgroundColor(0xFFF2F4F5.toInt())
            text = "+${best.commentImages.size - MAX_COMMENT_IMAGES}"
            setOnClickListener { onReviewPhotoMore() }
        })
    }
    containerCommentImages.setVisible(best.commentImages.isNotEmpty())
    btnLike.text = best.likeCount.toString()
    btnLike.isSelected = best.isLiked
    btnLike.setOnClickListener {
        if (AuthManager.isSignedOut(context)) {
            onSignIn()
        } else {
            best.isLiked = !best.isLiked
            best.likeCount += if (best.isLiked) 1 else -1
            btnLike.text = best.likeCount.toString()
            btnLike.isSelected = best.isLiked
            onLike(best)
        }
    }
    btnReport.setOnClickListener { onReport(best.id) }

    btnMoreReviews.clicksDelay().subscribe { onMoreReviews() }
}

/** Counts the rating up from 0 to [rate]'s average. */
fun GoodsDetailReviewSummaryBinding.animateRating(rate: CommentRateDTO) {
    ValueAnimator.ofFloat(0f, rate.rateAvg).apply {
        duration = 600L
        addUpdateListener {
            val value = it.animatedValue as Float
            ratingBar.rating = value
            textRate.text = formatRate(value)
        }
    }.start()
}

private fun formatRate(rate: Float): String = DecimalFormat("0.0").format(rate)

/*
 * Fills a row of up to five photo tiles for a goods review section, either from plain image URLs
 * (setCommentPhotos) or from photo-review data (setPhotoReviewPhotos). Both entry points take the
 * same path: show the view, reset all five tiles to INVISIBLE, bind each of the first five photos
 * through initPhoto, then show a count overlay when the total is above five. A tile click opens
 * another screen and, when the context is GoodsDetailActivity or ReviewsActivity, sends an
 * analytics event named after the screen and the tapped index. An empty list hides the view with
 * GONE.
 */
package kr.co.belrato.waug.goods.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.PhotoReviewsBinding
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.goods.reviews.PhotoReviewDetailActivity
import kr.co.belrato.waug.goods.reviews.PhotoReviewGalleryActivity
import kr.co.belrato.waug.goods.reviews.ReviewPhotoListActivity
import kr.co.belrato.waug.goods.reviews.ReviewsActivity

/**
 * 굿즈 상세 후기 이미지
 *
 */
class GoodReviewPhotosView(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {

    /**
     * The binding is inflated without attaching, so init can add its root as this layout's child.
     */
    private val binding = PhotoReviewsBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
    }

    /**
     * Makes a tile and its click target visible, loads the URL into the image, and routes clicks
     * on causeView, not on the image, to onClickCause.
     */
    private fun initPhoto(imageView: ImageView, url: String, causeView: View, onClickCause: () -> Unit) {
        imageView.visibility = View.VISIBLE // 보이기
        causeView.visibility = View.VISIBLE

        imageView.loadImage(url, 4.0f)
        causeView.clicksDelay().subscribe { onClickCause() }
    }

    /**
     * A linear search over data.comments that returns the first comment with a matching id, or
     * null when none matches or the list is empty.
     */
    private fun findComment(data: CommentsByPhotoDTO, commentId: Long): CommentDTO? {
        data.comments.forEach {
            if (it.id == commentId) { return it }
        }
        return null
    }

    @SuppressLint("SetTextI18n")
    fun setCommentPhotos(commentImages: List<String>) {
        if (commentImages.isNotEmpty()) { // 후기 이미지
            visibility = View.VISIBLE // 보이기

            // INVISIBLE rather than GONE keeps each slot's layout space, so unfilled slots hold
            // their place instead of collapsing.
            binding.imgPhoto1.visibility = View.INVISIBLE
            binding.imgPhoto2.visibility = View.INVISIBLE
            binding.imgPhoto3.visibility = View.INVISIBLE
            binding.imgPhoto4.visibility = View.INVISIBLE
            binding.imgPhoto5.visibility = View.INVISIBLE

            // The lambda captures index and the whole list, so tapping a tile opens the photo list
            // at that same position.
            commentImages.forEachIndexed { index, imageUrl ->

                val onPhotoClick: () -> Unit = {
                    // 이미지 클릭시, 후기 사진 목록 화면으로 이동
                    ReviewPhotoListActivity.start(context, commentImages, index)

                    if (context is GoodsDetailActivity) {
                        // Index 4 (the fifth tile) sends the more-click event and every other
                        // index sends the plain click event, whether or not the overlay is shown;
                        // any other context sends nothing.
                        when (index) {
                            4 -> FBSendEvent.getInstance().sendEvent("good_detail_review_photo_more_click")
                            else -> FBSendEvent.getInstance().sendEvent("good_detail_review_photo_click")
                        }
                    } else if (context is ReviewsActivity) {
                        when (index) {
                            4 -> FBSendEvent.getInstance().sendEvent("good_review_review_photo_more_click")
                            else -> FBSendEvent.getInstance().sendEvent("good_review_review_photo_click")
                        }
                    }
                }

                // Images past index 4 match no branch and are not bound; they can be reached only
                // through the list that a tile opens.
                when (index) {
                    0 -> initPhoto(binding.imgPhoto1, imageUrl, binding.btnPhoto1, onPhotoClick)
                    1 -> initPhoto(binding.imgPhoto2, imageUrl, binding.btnPhoto2, onPhotoClick)
                    2 -> initPhoto(binding.imgPhoto3, imageUrl, binding.btnPhoto3, onPhotoClick)
                    3 -> initPhoto(binding.imgPhoto4, imageUrl, binding.btnPhoto4, onPhotoClick)
                    4 -> initPhoto(binding.imgPhoto5, imageUrl, binding.btnPhoto5, onPhotoClick)
                }
            }

            if (commentImages.size > 5) {
                binding.txtMore.visibility = View.VISIBLE
                // The count is size - 4; for example, 8 images gives "+4", which is the fifth
                // shown tile plus the three unshown images.
                binding.txtMore.text = "+" + (commentImages.size - 4)
            } else {
                binding.txtMore.visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setPhotoReviewPhotos(goodsId: Long, type: String, photoReviewDataModel: CommentsByPhotoDTO) {
        // Tiles come from photos, but the count below uses totalSize, so the overlay can appear
        // even when fewer than six photos were delivered.
        if (photoReviewDataModel.photos.isNotEmpty()) { // 포토 리뷰 이미지
            visibility = View.VISIBLE // 보이기

            binding.imgPhoto1.visibility = View.INVISIBLE
            binding.imgPhoto2.visibility = View.INVISIBLE
            binding.imgPhoto3.visibility = View.INVISIBLE
            binding.imgPhoto4.visibility = View.INVISIBLE
            binding.imgPhoto5.visibility = View.INVISIBLE

            photoReviewDataModel.photos.forEachIndexed { index, imageData ->

                val onPhotoClick: () -> Unit = {
                    // 이미지 클릭시, 포토 리뷰 상세 화면으로 이동
                    val comment = findComment(photoReviewDataModel, imageData.commentId)
                    comment?.let {
                        // If no comment matches the photo's commentId, nothing opens, but the
                        // analytics event below is still sent.
                        PhotoReviewDetailActivity.start(context, it, imageData.photoUrl)
                    }

                    if (context is GoodsDetailActivity) {
                        when (index) {
                            4 -> FBSendEvent.getInstance().sendEvent("good_detail_photo_review_more_click")
                            else -> FBSendEvent.getInstance().sendEvent("good_detail_photo_review_click")
                        }
                    } else if (context is ReviewsActivity) {
                        when (index) {
                            4 -> FBSendEvent.getInstance().sendEvent("good_review_photo_review_more_click")
                            else -> FBSendEvent.getInstance().sendEvent("good_review_photo_review_click")
                        }
                    }
                }

                when (index) {
                    0 -> initPhoto(binding.imgPhoto1, imageData.photoUrl, binding.btnPhoto1, onPhotoClick)
                    1 -> initPhoto(binding.imgPhoto2, imageData.photoUrl, binding.btnPhoto2, onPhotoClick)
                    2 -> initPhoto(binding.imgPhoto3, imageData.photoUrl, binding.btnPhoto3, onPhotoClick)
                    3 -> initPhoto(binding.imgPhoto4, imageData.photoUrl, binding.btnPhoto4, onPhotoClick)
                    4 -> initPhoto(binding.imgPhoto5, imageData.photoUrl, binding.btnPhoto5, onPhotoClick)
                }
            }

            if (photoReviewDataModel.totalSize > 5) {
                binding.txtMore.visibility = View.VISIBLE
                // For example, totalSize 12 passes 8 into the photoReviewMoreCount string.
                binding.txtMore.text = binding.txtMore.resources.getString(
                    StringResources.photoReviewMoreCount, photoReviewDataModel.totalSize - 4
                )
                // Only in this path does the overlay react to clicks, opening the full gallery for
                // goodsId and type.
                binding.txtMore.clicksDelay().subscribe {
                    PhotoReviewGalleryActivity.start(binding.txtMore.context, goodsId, type)
                }
            } else {
                binding.txtMore.visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }
}

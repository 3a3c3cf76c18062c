/*
 * Shows the photos of product reviews and opens the review that owns a photo when it is tapped.
 * putItems appends the photos and comments of one CommentsByPhotoDTO to two separate lists. On a
 * tap, the photo's commentId is looked up in the comment list, and clearAdapter empties both
 * lists.
 */
package kr.co.belrato.waug.goods.reviews.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloader.loadPhotoUrl
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentPhotoDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.waug.databinding.ListItemReviewPhotoBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.goods.reviews.PhotoReviewDetailActivity
import viewholder.BindingViewHolder

/**
 * 포토 상품 후기 어댑터.
 */
class ReviewPhotoListAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemReviewPhotoBinding>>() {

    private val photos = ArrayList<CommentPhotoDTO>()
    private val comments = ArrayList<CommentDTO>()

    /**
     * Linear search that returns the first comment with this id, or null if none matches.
     */
    private fun getComment(commentId: Long): CommentDTO? {

        comments.forEach {
            if (it.id == commentId) return it
        }

        return null
    }

    fun clearAdapter() {
        photos.clear()
        comments.clear()
        notifyDataSetChanged()
    }

    /**
     * Only photos are rows; the comments are kept just for lookup on click.
     */
    override fun getItemCount() = photos.size

    fun putItems(photoReviewDataModel: CommentsByPhotoDTO) {
        photos.addAll(photoReviewDataModel.photos)
        comments.addAll(photoReviewDataModel.comments)


        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemReviewPhotoBinding>, position: Int) {
        val binding = holder.binding
        val model = photos[holder.bindingAdapterPosition]

        binding.imgPhoto.loadPhotoUrl(model.photoUrl)

        binding.btnForeground.clicksDelay().subscribe {
            // If no loaded comment matches the photo, the tap does nothing.
            val comment = getComment(model.commentId) ?: return@subscribe

            PhotoReviewDetailActivity.Launcher.start(holder.binding.root.context, commentModel = comment, photoUrl = model.photoUrl)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ListItemReviewPhotoBinding> {
        val binding = ListItemReviewPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding = binding)
    }

}

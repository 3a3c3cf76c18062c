/*
 * Renders the reviews block by passing the model's review data, its review type, a fixed
 * "rentalCar" category and the three constructor callbacks to a review view. A flag on the
 * delegate makes the view's animation play at most once per delegate instance; every later bind
 * sets values without animating.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.ReviewsBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import models.CarDetailItem
import models.ReviewsModel
import viewholder.BindingViewHolder

/**
 * The callbacks are handed unchanged to reviewView on each bind: one to request sign-in, one
 * taking a CommentDTO for a like, and one taking a Long for a report.
 */
class RentalCarCarDetailListReviewsDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickLikeBtn: (CommentDTO) -> Unit,
    private val onClickReport: (Long) -> Unit,
) : AdapterDelegate<ArrayList<CarDetailItem>>() {
    /** 애니메이션 실행 여부 */
    private var isViewAnimated = false

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            ReviewsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun isForViewType(items: ArrayList<CarDetailItem>, position: Int): Boolean = items[position] is ReviewsModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? ReviewsBinding)
                ?.apply {
                    val model = items[holder.bindingAdapterPosition] as ReviewsModel
                    reviewView.setReviewData(
                        reviewData = model.review,
                        category = "rentalCar",
                        type = model.reviewType,
                        onRequestSignIn = onRequestSignIn,
                        onClickLikeBtn = onClickLikeBtn,
                        onClickReport = onClickReport,
                    )
                    // The animation runs only if neither this delegate nor this view has animated
                    // yet. The flag is shared by all holders this delegate binds and is set before
                    // animating, so any rebind, of this holder or another, takes the setValue
                    // path.
                    if (!isViewAnimated && !reviewView.isAnimated) {
                        isViewAnimated = true
                        reviewView.animateView()
                    } else {
                        // Applies the review values directly, without the animation.
                        reviewView.setValue()
                    }
                }
        }
    }
}

/*
 * Puts a ReviewsItem into the layout's reviewView, passing the item id, the fixed type string
 * "accommodation", the review data and the sign-in, like and report callbacks. Each bind first
 * sets the data, then either plays the view's animation or sets values directly. Animation happens
 * only when the delegate's isViewAnimated flag and the view's own isAnimated are both false.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.WausAccommodationDetailReviewsBinding

import models.DetailItem
import models.ReviewsItem

import kr.co.belrato.core.data.model.response.comments.CommentDTO

/**
 * Reviews Section Delegate
 */
class WADetailReviewsDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickLikeBtn: (CommentDTO) -> Unit,
    private val onClickReport: (Long) -> Unit,
) : AdapterDelegate<ArrayList<DetailItem>>() {

    /**
     * This flag lives on the delegate, not the holder, so every review row this delegate binds
     * shares it, and it stays true once set.
     */
    private var isViewAnimated = false

    /**
     * ReviewsItem rows route here.
     */
    override fun isForViewType(items: ArrayList<DetailItem>, position: Int): Boolean {
        return items[position] is ReviewsItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        WausAccommodationDetailReviewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WausAccommodationDetailReviewsBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as ReviewsItem

            binding.apply {
                reviewView.apply {
                    // The data is set on every bind, before animateView or setValue runs.
                    this.setReviewData(
                        item.itemId,
                        "accommodation",
                        item.reviewData,
                        onRequestSignIn,
                        onClickLikeBtn,
                        onClickReport = onClickReport
                    )
                    // set or animate value
                    if (!isViewAnimated && !isAnimated) {
                        // On the first bind both flags are false, so this sets the flag and
                        // animates. On a rebind the flag is true, so only setValue runs, even for
                        // a newly created holder.
                        isViewAnimated = true
                        this.animateView()
                    } else {
                        this.setValue()
                    }
                }
            }
        }
    }
}

/*
 * Binds one goods review row with the same layout steps as the accommodation row. The option line
 * is built by getOptionString and is hidden when the review has no order options. Each holder owns
 * a ReplyListAdapter created with its view, and binding only feeds it replies. Delete, edit and
 * row taps go through the constructor callbacks, and delete also logs an analytics event.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateMyReviewGoodBinding
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.getOptionString
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.ImageLoader
import replies.ReplyListAdapter
import reviewmodels.MyReviewGoodListModel
import reviewmodels.MyReviewListModel

class MyReviewGoodDelegate(
    private val onDelete: (Long, String) -> Unit,
    private val onEdit: (Long,  String) -> Unit,
    private val onClickGoods: (Long) -> Unit,
    private val onClickPhoto: (List<String>, Int) -> Unit
) : AdapterDelegate<ArrayList<MyReviewListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateMyReviewGoodBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            // The adapter is attached once here; onBindViewHolder finds it again by casting the
            // replies list's adapter.
            it.rvReplies.adapter = ReplyListAdapter()
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MyReviewListModel>, position: Int): Boolean {
        // The manager sends only MyReviewGoodListModel items here, so the cast in onBindViewHolder
        // holds.
        return items[position] is MyReviewGoodListModel
    }

    override fun onBindViewHolder(items: ArrayList<MyReviewListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateMyReviewGoodBinding) {
            holder.binding.apply {
                val model = (items[holder.bindingAdapterPosition] as MyReviewGoodListModel).review

                ImageLoader.load(
                    imageView = imgReviews,
                    url = model.goodImage,
                    cornerRadius = 12F
                )
                tvTitle.text = model.goodTitle
                // Visibility depends only on whether orderOptions is empty. The text is still set
                // on the next line even when the view is hidden.
                tvOption.visibility = if (model.orderOptions.isEmpty()) View.GONE else View.VISIBLE
                tvOption.text = model.getOptionString(root.context)
                ratingReview.rating = model.commentRate
                tvDate.text = DateTimeUtils.format(model.regDateLocalDateTime, root.context.getString(
                    StringResources.yearDotMonthDotDateFormat))
                tvComment.text = model.convertedCommentMsg
                // A photo tap passes its own index. An overlay tap passes displaySize - 1, e.g. 2
                // when 3 photos are shown.
                photoView.bindData(
                    images = model.commentImages,
                    onItemClick = { position -> onClickPhoto(model.commentImages, position) },
                    onOverlayClick = { onClickPhoto(model.commentImages, photoView.displaySize - 1) }
                )

                // An empty reply list hides the replies view instead of passing an empty list to
                // its adapter.
                if (model.replies.isEmpty()) {
                    rvReplies.visibility = View.GONE
                } else {
                    rvReplies.visibility = View.VISIBLE

                    (rvReplies.adapter as? ReplyListAdapter)?.apply {
                        putItems(model.replies)
                    }
                }

                // The id and subject go to the caller together. The analytics event is sent only
                // after onDelete returns.
                btnDelete.clicksDelay().subscribe {
                    onDelete.invoke(model.id,  model.subject)
                    FBSendEvent.instance.sendEvent("review_my_review_delete_click")
                }
                btnEdit.clicksDelay().subscribe {
                    onEdit.invoke(model.id, model.subject)
                }

                // A tap on the row opens the goods page by goodsId rather than by the review's own
                // id.
                root.clicksDelay().subscribe {
                    onClickGoods.invoke(model.goodsId)
                }
            }
        }
    }
}

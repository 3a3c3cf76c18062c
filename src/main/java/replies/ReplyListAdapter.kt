/*
 * A RecyclerView adapter that keeps its own list of CommentDTO replies and binds each one into an
 * inflated ItemReviewReplyBinding row held by a BindingViewHolder. Every row uses the same view
 * type.
 */
package replies

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.databinding.ItemReviewReplyBinding
import viewholder.BindingViewHolder

/**
 * The replies under a review: each row shows the writer, the date and the reply text. putItems
 * replaces the whole list.
 */
class ReplyListAdapter : RecyclerView.Adapter<BindingViewHolder<ItemReviewReplyBinding>>() {

    /**
     * The adapter owns this list; putItems copies the given replies into it, so later changes to
     * the caller's list do not show until the next putItems.
     */
    private val items = arrayListOf<CommentDTO>()

    fun putItems(replies: List<CommentDTO>) {
        items.clear()
        items.addAll(replies)
        // No per-item diff is made, so every row is redrawn, and an empty list leaves zero rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemReviewReplyBinding> =
        BindingViewHolder(ItemReviewReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemReviewReplyBinding>, position: Int) {
        val reply = items[position]
        with(holder.binding) {
            tvName.text = reply.memberName
            // The date pattern is read from the row's context each time a row is bound.
            tvDate.text = DateTimeUtils.format(
                reply.regDateLocalDateTime,
                root.context.getString(StringResources.yearDotMonthDotDateFormat)
            )
            tvComment.text = reply.convertedCommentMsg
        }
    }
}

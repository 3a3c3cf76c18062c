/*
 * Binds one accommodation review row: image, title, option text, rating, registration date,
 * comment, photos and replies. When the review has a booking, the option text also shows formatted
 * stay dates. Each view holder gets its own ReplyListAdapter when it is created, so binding only
 * passes reply data into it. Taps on delete, edit and the row itself go back through the
 * constructor callbacks. Delete also sends an analytics event after its callback runs.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateMyReviewAccommodationBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.ImageLoader
import replies.ReplyListAdapter
import reviewmodels.MyReviewAccommodationListModel
import reviewmodels.MyReviewListModel

class MyReviewAccommodationDelegate(
    private val onDelete: (Long, String) -> Unit,
    private val onEdit: (Long,  String) -> Unit,
    private val onClickAccommodation: (Long) -> Unit,
    private val onClickPhoto: (List<String>, Int) -> Unit
) : AdapterDelegate<ArrayList<MyReviewListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateMyReviewAccommodationBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            // The reply adapter is created once per holder and reused on every bind through the
            // cast on the replies list.
            it.rvReplies.adapter = ReplyListAdapter()
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MyReviewListModel>, position: Int): Boolean {
        // Only MyReviewAccommodationListModel items are routed here, which is why the cast in
        // onBindViewHolder holds.
        return items[position] is MyReviewAccommodationListModel
    }

    override fun onBindViewHolder(items: ArrayList<MyReviewListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateMyReviewAccommodationBinding) {
            holder.binding.apply {
                val context = root.context
                // The item is read at holder.bindingAdapterPosition rather than at the position
                // argument.
                val model = (items[holder.bindingAdapterPosition] as MyReviewAccommodationListModel).review

                ImageLoader.load(
                    imageView = imgReviews,
                    url = model.goodImage,
                    cornerRadius = 12F
                )
                tvTitle.text = model.goodTitle

                // optionText stays null when there is no booking, so the option view falls back to
                // the plain option title.
                var optionText: String? = null
                model.booking?.let { booking ->
                    val formatter = DateTimeFormatter.ofPattern(context.getString(StringResources.bookingDatePattern))
                    optionText = "${model.optionTitle}"
                    optionText += "\n${context.getString(StringResources.startDateLabel)}: "
                    // LocalDate.parse expects ISO dates such as 2024-05-01 and throws
                    // DateTimeParseException on any other shape. Example result: the option title,
                    // then the start label and date, then the end label and date, on three lines.
                    optionText += formatter.format(LocalDate.parse(booking.startDate))
                    optionText += "\n${context.getString(StringResources.endDateLabel)}: "
                    optionText += formatter.format(LocalDate.parse(booking.endDate))
                }
                tvOption.text = optionText ?: model.optionTitle
                ratingReview.rating = model.commentRate
                tvDate.text = DateTimeUtils.format(
                    localDateTime = model.regDateLocalDateTime,
                    pattern = context.getString(StringResources.yearDotMonthDotDateFormat)
                )
                tvComment.text = model.convertedCommentMsg

                // An overlay tap opens the viewer at index displaySize - 1. For example, a
                // displaySize of 4 opens index 3.
                photoView.bindData(
                    images = model.commentImages,
                    onItemClick = { position -> onClickPhoto(model.commentImages, position) },
                    onOverlayClick = { onClickPhoto(model.commentImages, photoView.displaySize - 1) }
                )

                // With no replies the list is hidden and its adapter is not given data.
                if (model.replies.isEmpty()) {
                    rvReplies.visibility = View.GONE
                } else {
                    rvReplies.visibility = View.VISIBLE

                    (rvReplies.adapter as? ReplyListAdapter)?.apply {
                        putItems(model.replies)
                    }
                }

                // Delete reports both id and subject so the caller can tell which kind of review
                // to remove.
                btnDelete.clicksDelay().subscribe {
                    onDelete.invoke(model.id,  model.subject)
                    FBSendEvent.instance.sendEvent("review_my_review_delete_click")
                }
                btnEdit.clicksDelay().subscribe {
                    onEdit.invoke(model.id, model.subject)
                }

                // A tap anywhere on the row opens the accommodation by goodsId, not by review id.
                root.clicksDelay().subscribe {
                    onClickAccommodation.invoke(model.goodsId)
                }
            }
        }
    }
}

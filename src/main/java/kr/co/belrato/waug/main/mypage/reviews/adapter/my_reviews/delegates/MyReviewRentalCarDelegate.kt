/*
 * Renders a rental-car entry of a review list inside a delegation-based RecyclerView adapter. The
 * delegate claims only MyReviewRentalCarListModel items. Each layout gets its own reply adapter
 * when it is created. Binding fills the title, booking period, rating, date, text, photos and
 * replies from the item's review. Delete, edit and photo taps are handed to the constructor
 * callbacks, while tapping the row opens the rental-car detail screen for the reviewed goods.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import imageloader.loadImage
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import app.booking.util.formatDateTime as formatDate
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.databinding.DelegateMyReviewRentalCarBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import reviewmodels.MyReviewListModel
import reviewmodels.MyReviewRentalCarListModel
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData as RequiredRentalCarDataModel
import replies.ReplyListAdapter
import viewholder.BindingViewHolder

class MyReviewRentalCarDelegate(private val onDelete: (Long, String) -> Unit,
                                private val onEdit: (Long, String) -> Unit,
                                private val onClickPhoto: (List<String>, Int) -> Unit
) :
    AdapterDelegate<ArrayList<MyReviewListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateMyReviewRentalCarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The replies adapter is attached once per view holder, so each later bind only refills it
        // through putItems instead of building a new adapter.
        binding.replies.adapter = ReplyListAdapter()
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MyReviewListModel>, position: Int): Boolean {
        return items[position] is MyReviewRentalCarListModel
    }

    override fun onBindViewHolder(items: ArrayList<MyReviewListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as? BindingViewHolder<*>)?.binding?.let { binding ->
            (binding as? DelegateMyReviewRentalCarBinding)?.run {
                val context = root.context
                val bindingPosition = holder.bindingAdapterPosition
                // Reads the index from bindingAdapterPosition rather than the position argument,
                // and the hard cast relies on isForViewType having matched this same index.
                val item = items[bindingPosition] as MyReviewRentalCarListModel
                val dto = item.review
                imgReviews.loadImage(dto.goodImage, 12f)
                optionTitle.text = dto.optionTitle
                // With a booking, the title gains a start line and an end line, each parsed by
                // LocalDateTime.parse and printed with the localized pattern. Without a booking,
                // only goodTitle is shown. Both date strings must be ISO-8601 local date-times, or
                // parse throws DateTimeParseException.
                goodTitle.text = dto.booking?.let { booking ->
                    val dtFormatter = DateTimeFormatter.ofPattern(context.getString(StringResources.dateTimePattern))
                    "${dto.goodTitle}\n${context.getString(
                            StringResources.startDate
                    )}: ${dtFormatter.format(LocalDateTime.parse(booking.startDate))}\n${context.getString(
                            StringResources.endDate
                    )}: ${dtFormatter.format(LocalDateTime.parse(booking.endDate))}"
                } ?: dto.goodTitle
                ratingBar.rating = dto.commentRate
                regDate.text = dto.regDateLocalDateTime.formatDate(context.getString(StringResources.dateFormat))
                comment.text = dto.convertedCommentMsg
                // Tapping a photo reports its own index, while the second handler reports the last
                // displayed index, getDisplaySize() - 1, which is 3 when four photos are shown.
                commentImages.bindData(dto.commentImages, { index -> onClickPhoto(dto.commentImages, index) }, { onClickPhoto(dto.commentImages, commentImages.getDisplaySize() - 1) })
                // Visibility is set in both branches because holders are recycled, so a holder
                // that last showed replies must be hidden again for a review without any.
                if (dto.replies.isEmpty()) replies.visibility = View.GONE
                else {
                    replies.visibility = View.VISIBLE
                    (replies.adapter as? ReplyListAdapter)?.putItems(dto.replies)
                }

                btnDelete.clicksDelay().subscribe {
                    // The delete callback receives the review id and subject first, and the
                    // analytics event is sent only after it returns.
                    onDelete(dto.id, dto.subject)
                    FBSendEvent.getInstance().sendEvent("review_my_review_delete_click")
                }
                btnEdit.clicksDelay().subscribe {
                    onEdit(dto.id, dto.subject)
                }
                // Opens the rental car agency detail screen for the reviewed goods
                root.clicksDelay().subscribe {
                    RentalCarObneVanActivity.start(context, dto.goodsId, RequiredRentalCarDataModel())
                }
            }
        }
    }
}

/*
 * Builds and binds the row for an accommodation order in the writable-review list, as one delegate
 * of an AdapterDelegate-based RecyclerView adapter. The adapter calls isForViewType to route
 * WritableReviewAccommodationListModel items here, onCreateViewHolder to inflate the row, and
 * onBindViewHolder to fill the image, title, stay dates and reward label and to wire clicks. The
 * delegate keeps no state of its own; all navigation goes through the two constructor callbacks.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.WritableReviewAccommodationBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.util.CurrencyHelper
import imageloader.load
import models.WritableReviewAccommodationListModel
import models.WritableReviewListItem
import java.util.ArrayList
import java.util.Locale

/**
 * onWriteReview receives goodsId, orderGoodsId and a literal type string; onClickAccommodation
 * receives only goodsId.
 */
class WritableReviewAccommodationDelegate(
    private val onWriteReview: (Long, Long, String) -> Unit,
    private val onClickAccommodation: (Long) -> Unit
): AdapterDelegate<ArrayList<WritableReviewListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return BindingViewHolder(
            WritableReviewAccommodationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<WritableReviewListItem>,
        position: Int,
    ): Boolean {
        return items[position] is WritableReviewAccommodationListModel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<WritableReviewListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WritableReviewAccommodationBinding) {
            with(holder.binding) {
                val context = root.context
                // The item is read at holder.bindingAdapterPosition instead of the position
                // argument, and the cast relies on isForViewType having matched that index.
                val accommodationModel = items[holder.bindingAdapterPosition] as WritableReviewAccommodationListModel
                val order = accommodationModel.order
                imgReviews.load(order.goodImg, 12f)
                tvGoodsTitle.text = order.goodsTitle
                // The date pattern comes from a string resource, so each locale's resources decide
                // how the dates look.
                val formatter = DateTimeFormatter.ofPattern(context.getString(StringResources.accommodationDatePattern))
                // LocalDate.parse needs ISO yyyy-MM-dd text and throws DateTimeParseException
                // otherwise; the result is three lines: option title, start-date line, end-date
                // line.
                tvOptionInfo.text = order.optionTitle + "\n" + context.getString(StringResources.accommodationStartDateLabel) + ": " + formatter.format(
                    LocalDate.parse(order.startDate)) + "\n" + context.getString(StringResources.accommodationEndDateLabel) + ": " + formatter.format(LocalDate.parse(order.endDate))
                // The reward label shows only when the device language is Korean and the currency
                // code is exactly KRW; any other pair hides it with GONE, which takes no layout
                // space.
                if (Locale.getDefault().language == Locale.KOREA.language && CurrencyHelper.currencyCode(context) == "KRW") {
                    tvPrice.visibility = View.VISIBLE
                    tvPrice.text = context.getString(StringResources.reviewRewardPoints, "3,000P")
                } else {
                    tvPrice.visibility = View.GONE
                }
                // The click handler captures this bind's order, so the callback gets the goods and
                // order-goods ids of the row as bound, tagged "accommodation".
                btnWriteReview.clicksDelay().subscribe {
                    onWriteReview.invoke(order.goodsId, order.orderGoodsId, "accommodation")
                }
                // A tap anywhere on the row passes only goodsId to the accommodation callback.
                root.clicksDelay().subscribe {
                    onClickAccommodation.invoke(order.goodsId)
                }
            }
        }
    }

}

/*
 * Builds and binds the row for a rental-car order in the writable-review list, as one delegate of
 * an AdapterDelegate-based RecyclerView adapter. isForViewType routes
 * WritableReviewRentalCarListModel items here, onCreateViewHolder inflates the row, and
 * onBindViewHolder fills the image, text with pickup and return date-times and reward label.
 * Unlike the other order delegates, a tap on the row starts RentalCarObneVanActivity directly
 * instead of calling a constructor callback.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.WritableReviewRentalCarBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData as RequiredRentalCarDataModel
import kr.co.belrato.waug.util.CurrencyHelper
import imageloader.load
import models.WritableReviewListItem
import models.WritableReviewRentalCarListModel
import java.util.ArrayList
import java.util.Locale

/**
 * Only the write-review action goes through a callback; it receives goodsId, orderGoodsId and
 * "rentalCar".
 */
class WritableReviewRentalCarDelegate(
    private val onWriteReview: (Long, Long, String) -> Unit
): AdapterDelegate<ArrayList<WritableReviewListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            WritableReviewRentalCarBinding.inflate(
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
        return items[position] is WritableReviewRentalCarListModel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<WritableReviewListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WritableReviewRentalCarBinding) {
            with(holder.binding) {
                val context = root.context
                // The model is read at bindingAdapterPosition and cast to the rental-car model
                // that isForViewType matched.
                val accommodationModel = items[holder.bindingAdapterPosition] as WritableReviewRentalCarListModel
                val order = accommodationModel.order
                imgReviews.load(order.goodImg, 12f)
                // The title view shows optionTitle, while goodsTitle heads the option text below,
                // the reverse of the other order rows.
                tvGoodsTitle.text = order.optionTitle
                // The date-time pattern comes from a rental-car string resource, separate from the
                // accommodation date pattern.
                val formatter = DateTimeFormatter.ofPattern(context.getString(StringResources.rentalCarDateTimePattern))
                // LocalDateTime.parse needs ISO date-time text with a 'T' separator; date-only
                // text throws DateTimeParseException.
                tvOptionInfo.text = order.goodsTitle + "\n" + context.getString(StringResources.rentalCarStartDateLabel) + ": " + formatter.format(
                    LocalDateTime.parse(order.startDate)) + "\n" + context.getString(StringResources.rentalCarEndDateLabel) + ": " + formatter.format(
                    LocalDateTime.parse(order.endDate))
                // The reward label is shown only for Korean language with KRW currency; otherwise
                // it is GONE.
                if (Locale.getDefault().language == Locale.KOREA.language && CurrencyHelper.currencyCode(context) == "KRW") {
                    tvPrice.visibility = View.VISIBLE
                    tvPrice.text = context.getString(StringResources.reviewRewardPoints, "3,000P")
                } else {
                    tvPrice.visibility = View.GONE
                }
                // The handler captures this bind's order and passes its ids tagged "rentalCar".
                btnWriteReview.clicksDelay().subscribe {
                    onWriteReview.invoke(order.goodsId, order.orderGoodsId, "rentalCar")
                }
                root.clicksDelay().subscribe {
                    // The activity is started with goodsId and a default-constructed
                    // RequiredRentalCarDataModel, so no rental dates from the order are passed.
                    RentalCarObneVanActivity.start(context, order.goodsId, RequiredRentalCarDataModel())
                }
            }
        }
    }

}

/*
 * Builds and binds the row for a plain goods order in the writable-review list, as one delegate of
 * an AdapterDelegate-based RecyclerView adapter. isForViewType routes WritableReviewGoodListModel
 * items here, onCreateViewHolder inflates the row, and onBindViewHolder fills image, title, option
 * text and reward label and wires clicks. Option text comes from OrderTitleFormatter rather than
 * from dates built here.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.WritableReviewGoodBinding
import formatter.OrderTitleFormatter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.util.CurrencyHelper
import imageloader.load
import models.WritableReviewGoodListModel
import models.WritableReviewListItem
import java.util.ArrayList
import java.util.Locale

/**
 * onWriteReview receives goodsId, orderGoodsId and the type string "goods"; onClickGoods receives
 * goodsId.
 */
class WritableReviewGoodDelegate(
    private val onWriteReview: (Long, Long, String) -> Unit,
    private val onClickGoods: (Long) -> Unit
): AdapterDelegate<ArrayList<WritableReviewListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            WritableReviewGoodBinding.inflate(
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
        return items[position] is WritableReviewGoodListModel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<WritableReviewListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder that does not carry this binding is left untouched.
        if (holder is BindingViewHolder<*> && holder.binding is WritableReviewGoodBinding) {
            with(holder.binding) {
                val context = root.context
                // Reads the item at bindingAdapterPosition; the cast assumes that index holds a
                // goods model.
                val goodsModel = items[holder.bindingAdapterPosition] as WritableReviewGoodListModel
                val order = goodsModel.order
                imgReviews.load(order.goodImg, 12f)
                tvGoodsTitle.text = order.goodsTitle
                // The order and context go to OrderTitleFormatter, which produces the whole option
                // text for this row.
                tvOptionInfo.text = OrderTitleFormatter.format(order, context)
                // Visible only for Korean language together with KRW currency; otherwise GONE.
                if (Locale.getDefault().language == Locale.KOREA.language && CurrencyHelper.currencyCode(context) == "KRW") {
                    tvPrice.visibility = View.VISIBLE
                    tvPrice.text = context.getString(StringResources.reviewRewardPoints, "3,000P")
                } else {
                    tvPrice.visibility = View.GONE
                }
                // Each tap on the button passes this row's ids with the type "goods".
                btnWriteReview.clicksDelay().subscribe {
                    onWriteReview.invoke(order.goodsId, order.orderGoodsId, "goods")
                }
                root.clicksDelay().subscribe {
                    onClickGoods.invoke(order.goodsId)
                }
            }
        }
    }

}

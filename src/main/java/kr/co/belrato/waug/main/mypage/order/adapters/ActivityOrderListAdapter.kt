/*
 * Binds order goods rows to an inflated item layout and routes taps to the two callbacks given at
 * construction. Submitted lists are diffed with DIFF: rows are matched by id and rebound only when
 * equals reports that their contents differ.
 */
package kr.co.belrato.waug.main.mypage.order.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsListDTO
import kr.co.belrato.waug.databinding.ActivityOrderListItemBinding
import viewholder.BindingViewHolder

/**
 * Activity orders, one row each. A row tap passes the order goods id to [onClickOrder]; the voucher
 * button, shown only for orders that have vouchers or are RaldeNix, passes the row to
 * [onClickVoucher].
 */
class ActivityOrderListAdapter(
    private val onClickOrder: (Long) -> Unit,
    private val onClickVoucher: (OrderGoodsListDTO) -> Unit
) : ListAdapter<OrderGoodsListDTO, BindingViewHolder<ActivityOrderListItemBinding>>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ActivityOrderListItemBinding> =
        BindingViewHolder(ActivityOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ActivityOrderListItemBinding>, position: Int) {
        val item = getItem(position)
        // Both listeners are set again on every bind because holders are reused; each closure
        // captures this bind's item, so a recycled row never reports the order it showed before.
        with(holder.binding) {
            textStatus.text = item.status.title
            textTitle.text = item.goods.title
            textOrderDate.text = item.orderDate
            imageGoods.loadImage(item.goods.imageUrl, area = true)
            // GONE rather than INVISIBLE, so the row gives up the button's space; a RaldeNix order
            // shows the button even with an empty voucher list.
            buttonVoucher.visibility = if (item.isRaldeNix || item.vouchers.isNotEmpty()) View.VISIBLE else View.GONE
            buttonVoucher.setOnClickListener { onClickVoucher(item) }
            root.setOnClickListener { onClickOrder(item.id) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<OrderGoodsListDTO>() {
            // An order keeps its row across submitted lists for as long as its id stays the same.
            override fun areItemsTheSame(oldItem: OrderGoodsListDTO, newItem: OrderGoodsListDTO) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: OrderGoodsListDTO, newItem: OrderGoodsListDTO) = oldItem == newItem
        }
    }
}

/*
 * Shows one goods order as a card with the goods title, option text, an order date or date range,
 * and a key-value list of the chosen options with their counts. Only positions holding a
 * ReserveInfoWaugModel are claimed. A new KeyValueListAdapter is created on every bind rather than
 * once per holder. The info button opens MimeRioActivity with the goods data plus the model's
 * option text, logs an event, and gets a position-based test tag.
 */
package kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter.Item
import kr.co.belrato.waug.databinding.DelegateReserveInfoWaugBinding
import kr.co.belrato.waug.extensions.models.orders.getGoodOptionText
import kr.co.belrato.waug.extensions.models.orders.getMimeRio
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoWaugModel
import viewholder.BindingViewHolder

class ReserveInfoWaugDelegate : AdapterDelegate<ArrayList<ReserveInfoModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateReserveInfoWaugBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ReserveInfoModel>, position: Int): Boolean {
        return items[position] is ReserveInfoWaugModel
    }

    override fun onBindViewHolder(items: ArrayList<ReserveInfoModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateReserveInfoWaugBinding) {
            with(holder.binding) {
                val context = root.context
                // The cast depends on isForViewType having matched this position to a
                // ReserveInfoWaugModel.
                val model = (items[holder.bindingAdapterPosition] as ReserveInfoWaugModel)
                val goods = model.goods

                tvGoodsTitle.text = goods.goodsTitle
                tvGoodsOption.text = goods.getGoodOptionText(context)
                // The range "orderDate ~ goodsReturnDate" is shown only when the return date is
                // non-null and differs from the literal compared here. Otherwise only orderDate
                // appears.
                tvOrderDate.text = if (goods.goodsReturnDate != null && "0000-00-00" != goods.goodsReturnDate) "${goods.orderDate} ~ ${goods.goodsReturnDate}" else goods.orderDate

                // Each order option becomes one row, with its title as the key and "x N" as the
                // value, so a count of 2 shows "x 2". An empty orderOptions gives an empty list.
                rvOptions.adapter = KeyValueListAdapter().apply {
                    putItems(
                        goods.orderOptions.map {
                            Item(it.goodsOptionItemTitle, "x ${it.goodsOptionCount}")
                        }.toArrayList()
                    )
                }

                // getMimeRio gets both the context and model.getOptionText(), so the launched
                // screen also receives the option text.
                btnMimeRio.clicksDelay().subscribe {
                    MimeRioActivity.launcher.start(context, goods.getMimeRio(context, model.getOptionText()))
                    FBSendEvent.getInstance().sendEvent("order_detail_info_click")
                }
                // The tag ends with the holder's bindingAdapterPosition, so the first card's
                // button is tagged "good_reserve_detail_info_0".
                btnMimeRio.setTestTag("good_reserve_detail_info_${holder.bindingAdapterPosition}")
            }
        }
    }
}

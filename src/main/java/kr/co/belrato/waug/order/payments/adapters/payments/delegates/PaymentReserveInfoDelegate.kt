/*
 * Adds the reservation summary row of the payment list for a ReserveInfoModel. Binding fills an
 * inner content layout with a list of the order's details and the total price. It also fills three
 * optional price rows: booking fee, discount and extra person fee. Each optional row sets its
 * title and value visibility in both directions, because a recycled holder may still show the
 * previous order's state.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.ReserveInfoModel
import databinding.DelegatePaymentReserveInfoBinding
import databinding.ReserveInfoContentBinding
import kr.co.belrato.waug.extensions.models.orders.getTotalExtraPersonFee
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.ReserveInfoListAdapter
import formatter.PriceFormatter

class PaymentReserveInfoDelegate : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegatePaymentReserveInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is ReserveInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding.let { binding ->
            (binding as? DelegatePaymentReserveInfoBinding)?.let { viewBinding ->
                val context = viewBinding.root.context
                // The item is read at the holder's bindingAdapterPosition, not at the position
                // argument. The cast holds because isForViewType only lets ReserveInfoModel rows
                // through.
                val item = items[holder.bindingAdapterPosition] as ReserveInfoModel
                // The content layout under stub is bound again on every bind, and each of its
                // views is set from the current order below.
                val content = ReserveInfoContentBinding.bind(viewBinding.stub.contentView)

                // A new ReserveInfoListAdapter is built from the whole orderDetail on each bind,
                // so the inner list always matches the bound item.
                content.recyclerView.adapter = ReserveInfoListAdapter(
                    item.orderDetail
                )

                // The booking fee shows only when bookingFee exists and its saleBookingFee is not
                // 0.0. With null the run branch hides it, 0.0 hides it, and 3000.0 shows it
                // formatted by PriceFormatter.
                item.orderDetail.bookingFee?.let {
                    if (it.saleBookingFee != 0.0) {
                        content.bookingFeeTitle.visibility = View.VISIBLE
                        content.bookingFee.visibility = View.VISIBLE
                        content.bookingFee.text = PriceFormatter.format(item.orderDetail.bookingFee!!.saleBookingFee, context)
                    } else {
                        content.bookingFeeTitle.visibility = View.GONE
                        content.bookingFee.visibility = View.GONE
                    }
                } ?: kotlin.run {
                    content.bookingFeeTitle.visibility = View.GONE
                    content.bookingFee.visibility = View.GONE
                }

                // Only an exact 0.0 hides the discount. Any other value is shown, including a
                // negative one.
                if (item.orderDetail.discountPrice == 0.0) {
                    content.discountTitle.visibility = View.GONE
                    content.discountPrice.visibility = View.GONE
                } else {
                    content.discountTitle.visibility = View.VISIBLE
                    content.discountPrice.visibility = View.VISIBLE
                    content.discountPrice.text = PriceFormatter.format(item.orderDetail.discountPrice, context)
                }

                // The total price has no visibility switch and is written for every order.
                content.totalPrice.text = PriceFormatter.format(item.orderDetail.totalPrice, context)

                // The extra person fee appears only above 0.0. Its text comes from the
                // getTotalExtraPersonFee extension, not from PriceFormatter.
                if (item.orderDetail.totalExtraPersonFee > 0.0) {
                    content.extraPersonFeeTitle.visibility = View.VISIBLE
                    content.extraPersonFee.visibility = View.VISIBLE
                    content.extraPersonFee.text = item.orderDetail.getTotalExtraPersonFee(context)
                } else {
                    content.extraPersonFeeTitle.visibility = View.GONE
                    content.extraPersonFee.visibility = View.GONE
                }
            }
        }
    }
}

/*
 * Renders the accommodation refund-information row of the payment list and opens
 * PaymentAccommodationRefundInfoActivity when its button is tapped. The adapter asks isForViewType
 * which items belong here. onCreateViewHolder inflates the row into a BindingViewHolder.
 * onBindViewHolder then wires the button to start the activity from the row's own context.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.PaymentAccommodationRefundInfoModel
import databinding.DelegatePaymentAccommodationRefundInfoBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.order.payments.PaymentAccommodationRefundInfoActivity

class PaymentAccommodationRefundInfoDelegate :
    AdapterDelegate<ArrayList<DelegateItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflates with attachToParent false because RecyclerView attaches the view itself; parent
        // is passed so the root's layout params resolve.
        return BindingViewHolder(
            DelegatePaymentAccommodationRefundInfoBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        // Matches on item type alone, so this delegate claims any
        // PaymentAccommodationRefundInfoModel in the list.
        return items[position] is PaymentAccommodationRefundInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Any other holder is left unbound.
        if (holder is BindingViewHolder<*> && holder.binding is DelegatePaymentAccommodationRefundInfoBinding) {
            val binding = holder.binding
            val model = items[holder.bindingAdapterPosition] as PaymentAccommodationRefundInfoModel
            // Subscribes to the clicksDelay stream on each bind; the tap carries no model data,
            // only the context needed to start the activity.
            binding.btnShowAllCancellationAndAccommodationReservations.clicksDelay()
                .subscribe {
                    PaymentAccommodationRefundInfoActivity.start(binding.root.context)
                }
        }
    }
}

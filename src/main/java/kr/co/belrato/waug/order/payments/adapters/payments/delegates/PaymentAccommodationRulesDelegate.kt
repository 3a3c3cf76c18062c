/*
 * Renders the accommodation rules row of the payment list and opens
 * PaymentAccommodationRulesActivity from its button. isForViewType picks
 * PaymentAccommodationRulesModel items, and onCreateViewHolder inflates the row into a
 * BindingViewHolder. onBindViewHolder connects the button, and nothing in the row is filled from
 * the item.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.PaymentAccommodationRulesModel
import databinding.DelegatePaymentAccommodationRulesBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.order.payments.PaymentAccommodationRulesActivity

class PaymentAccommodationRulesDelegate :
    AdapterDelegate<ArrayList<DelegateItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent supplies layout params while attachToParent stays false, since RecyclerView
        // adds the view itself.
        return BindingViewHolder(
            DelegatePaymentAccommodationRulesBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is PaymentAccommodationRulesModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Skips holders whose binding is not this layout.
        if (holder is BindingViewHolder<*> && holder.binding is DelegatePaymentAccommodationRulesBinding) {
            val binding = holder.binding
            // The clicksDelay stream is subscribed on every bind and starts the activity with the
            // context the row was inflated with.
            binding.btnShowAllAccommodationRules.clicksDelay().subscribe {
                PaymentAccommodationRulesActivity.start(binding.root.context)
            }
        }
    }
}

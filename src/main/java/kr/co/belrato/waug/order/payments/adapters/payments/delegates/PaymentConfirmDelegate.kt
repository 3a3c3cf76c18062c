/*
 * Renders the payment confirmation row that holds the pay button and forwards its taps to the
 * onClickPayment callback supplied by the owner. isForViewType selects PaymentConfirmModel items,
 * and onCreateViewHolder inflates the row into a BindingViewHolder. onBindViewHolder subscribes to
 * the button's clicksDelay stream, so payment starts in the caller and not in this delegate.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.PaymentConfirmModel
import databinding.DelegatePaymentConfirmBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay

/**
 * onClickPayment takes no arguments, so the caller must already hold whatever state the payment
 * needs.
 */
class PaymentConfirmDelegate(
    private val onClickPayment: () -> Unit,
) : AdapterDelegate<ArrayList<DelegateItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegatePaymentConfirmBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is PaymentConfirmModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Other holders are ignored.
        if (holder is BindingViewHolder<*> && holder.binding is DelegatePaymentConfirmBinding) {
            val binding = holder.binding
            val model = items[holder.bindingAdapterPosition] as PaymentConfirmModel
            // Nothing from the item reaches the callback; each tap just invokes onClickPayment.
            binding.btnPayment.clicksDelay().subscribe {
                onClickPayment.invoke()
            }
        }
    }
}

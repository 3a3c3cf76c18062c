/*
 * Adds a rental car refund info row whose text comes from remote config, not from the list item.
 * onCreateViewHolder inflates the row and binds its inner content view. It attaches one
 * InfoAdapter there. onBindViewHolder then finds that same adapter again and replaces its items
 * with the current config messages.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.RentalCarRefundInfoModel
import databinding.DelegatePaymentRentalCarRefundInfoBinding
import databinding.RentalCarRefundInfoListBinding
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import adapter.InfoAdapter

class PaymentRentalCarRefundInfoDelegate : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegatePaymentRentalCarRefundInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The inner list gets its adapter once per holder here, so every later bind of a recycled
        // holder reuses it rather than creating a new one.
        val content = RentalCarRefundInfoListBinding.bind(binding.root.contentView)
        content.root.adapter = InfoAdapter()

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is RentalCarRefundInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding.let { binding ->
            (binding as? DelegatePaymentRentalCarRefundInfoBinding)?.let { viewBinding ->
                val item = items[holder.bindingAdapterPosition] as RentalCarRefundInfoModel
                // The same content view is bound a second time only to reach the adapter. The cast
                // to InfoAdapter depends on onCreateViewHolder having set it.
                val adapter = RentalCarRefundInfoListBinding.bind(viewBinding.root.contentView).root.adapter as InfoAdapter

                // Each config entry becomes one InfoAdapter.Item, with its info content first and
                // its subInfo content second. An empty config list leaves the inner list empty.
                adapter.putItems(FBRemoteConfig.instance.msgRentalCarRefundInfo.map { InfoAdapter.Item(it.info.content, it.subInfo.content)})
            }
        }
    }
}

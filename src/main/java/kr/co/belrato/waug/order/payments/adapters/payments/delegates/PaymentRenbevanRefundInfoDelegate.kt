/*
 * Adds a Renbevan refund notice row to a RecyclerView built with adapter delegates. The adapter
 * calls isForViewType for each position and sends matching rows here. onCreateViewHolder inflates
 * the view binding once and wraps it in BindingViewHolder. onBindViewHolder later unwraps that
 * holder and connects the row's single button.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.KorailRefundInfoModel
import databinding.DelegatePaymentKorailRefundInfoBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.order.payments.PaymentRenbevanRefundInfoActivity

/**
 * Row for the Renbevan refund notice. It claims only positions holding a KorailRefundInfoModel, and
 * its button opens PaymentRenbevanRefundInfoActivity.
 */
class PaymentRenbevanRefundInfoDelegate : AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself, and the parent is
        // passed only so the layout params resolve.
        val binding = DelegatePaymentKorailRefundInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is KorailRefundInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding.let { binding ->
            (binding as? DelegatePaymentKorailRefundInfoBinding)?.let { viewBinding ->
                viewBinding.btnShowInfo.clicksDelay().subscribe {
                    // No field of the item is read here, so the position argument goes unused and
                    // every matching row opens the same screen from its own view context.
                    PaymentRenbevanRefundInfoActivity.start(viewBinding.root.context)
                }
            }
        }
    }
}

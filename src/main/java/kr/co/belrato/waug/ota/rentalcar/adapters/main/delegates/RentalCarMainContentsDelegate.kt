/*
 * Binds the contents row of the rental car main list. At inflate time, each view holder receives a
 * RentalCarMainContentsItemListAdapter carrying the coupon-download callback. Every bind passes
 * the model's contents list to that nested adapter, so the inner list is always refreshed from the
 * current model.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import mainmodels.RentalCarListItem
import mainmodels.RentalCarMainContentsModel
import databinding.DelegateRentalCarMainContentsBinding
import mainadapters.RentalCarMainContentsItemListAdapter

class RentalCarMainContentsDelegate(
    private val onCouponDownload: (String) -> Unit
) : AdapterDelegate<ArrayList<RentalCarListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            DelegateRentalCarMainContentsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // Created once per holder; onBindViewHolder casts the adapter back to this type,
                // so replacing it here would break the cast.
                recyclerView.adapter = RentalCarMainContentsItemListAdapter(onCouponDownload)
            })

    override fun isForViewType(
        items: ArrayList<RentalCarListItem>,
        position: Int
    ): Boolean =
        items[position] is RentalCarMainContentsModel

    override fun onBindViewHolder(
        items: ArrayList<RentalCarListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is BindingViewHolder<*> -> {
                when (val binding = holder.binding) {
                    is DelegateRentalCarMainContentsBinding -> {
                        // The item is looked up by bindingAdapterPosition rather than the position
                        // argument, and the contents are handed to the nested adapter even when
                        // the list is empty.
                        val model = items[holder.bindingAdapterPosition] as RentalCarMainContentsModel
                        (binding.recyclerView.adapter as RentalCarMainContentsItemListAdapter).putItems(model.contents)
                    }
                }
            }
        }
    }
}

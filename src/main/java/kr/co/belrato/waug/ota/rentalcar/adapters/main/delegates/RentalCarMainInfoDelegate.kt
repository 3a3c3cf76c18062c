/*
 * Binds the info row of the rental car main list. At inflate time, each view holder receives a
 * RentalCarMainInfoItemListAdapter, and every bind pushes the model's infos into it. This delegate
 * takes no callbacks, so the row reacts to no clicks of its own.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import mainmodels.RentalCarListItem
import mainmodels.RentalCarMainInfoModel
import databinding.DelegateRentalCarMainInfoBinding
import mainadapters.RentalCarMainInfoItemListAdapter

class RentalCarMainInfoDelegate : AdapterDelegate<ArrayList<RentalCarListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            DelegateRentalCarMainInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // The nested adapter is made once per view holder and reused; the bind step casts
                // it back to this type.
                recyclerView.adapter = RentalCarMainInfoItemListAdapter()
            })

    override fun isForViewType(
        items: ArrayList<RentalCarListItem>,
        position: Int
    ): Boolean =
        items[position] is RentalCarMainInfoModel

    override fun onBindViewHolder(
        items: ArrayList<RentalCarListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is BindingViewHolder<*> -> {
                when (val binding = holder.binding) {
                    is DelegateRentalCarMainInfoBinding -> {
                        // The cast throws if the item at bindingAdapterPosition is not an info
                        // model. The infos are passed through unchanged, even when empty.
                        val model = items[holder.bindingAdapterPosition] as RentalCarMainInfoModel
                        (binding.recyclerView.adapter as RentalCarMainInfoItemListAdapter).putItems(model.infos)
                    }
                }
            }
        }
    }
}

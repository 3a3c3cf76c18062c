/*
 * Fills the facilities section of an accommodation detail list from a FacilitiesItem. Each view
 * holder gets its own WADetailAttrGroupAdapter when it is created, and every bind hands that
 * adapter the attributes produced by getAttrs and sets the check-in and check-out line.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateWausAccommodationDetailFacilitiesBinding
import models.DetailItem
import models.FacilitiesItem
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getAttrs
import kr.co.belrato.waug.ota.waus.adapters.details.WADetailAttrGroupAdapter

class WADetailFacilitiesDelegate : AdapterDelegate<ArrayList<DetailItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup) =
        DelegateWausAccommodationDetailFacilitiesBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The nested adapter is created once per holder here, and the cast in onBindViewHolder
            // depends on it being this type.
            recyclerAttrGroups.adapter = WADetailAttrGroupAdapter()
        }.let { BindingViewHolder(it) }

    override fun isForViewType(
        items: ArrayList<DetailItem>,
        position: Int
    ) = items[position] is FacilitiesItem

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegateWausAccommodationDetailFacilitiesBinding) {
            holder.binding.apply {
                val context = root.context
                // The entry is read at bindingAdapterPosition; the cast holds because
                // isForViewType matched FacilitiesItem.
                val dto = (items[holder.bindingAdapterPosition] as FacilitiesItem).detail

                (recyclerAttrGroups.adapter as WADetailAttrGroupAdapter).putItems(dto.details.getAttrs(context))

                // The format string takes two arguments, check-in time first and check-out time
                // second.
                textCheckInOutTime.text = context.getString(StringResources.checkInOutTime, dto.checkInTime, dto.checkOutTime)
            }
        }
    }
}

/*
 * Shows hotel attribute groups as a list in which each row has a title and a nested
 * ASHotelAttrListAdapter holding that group's attributes. Each row's inner adapter is created once
 * in onCreateViewHolder and refilled on every bind. A toggle button for expanding the inner list
 * appears only for groups with more than six attributes.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.ItemHotelAttrGroupListBinding

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.waug.R

class ASHotelAttrGroupListAdapter : RecyclerView.Adapter<BindingViewHolder<ItemHotelAttrGroupListBinding>>() {

    private val items = ArrayList<ASHotelDetailDTO.ASHotelAttributeGroupModel>()

    override fun getItemCount(): Int = items.size

    /**
     * Replaces all groups with the given array's contents and redraws the whole list.
     */
    fun putItems(items: Array<ASHotelDetailDTO.ASHotelAttributeGroupModel>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemHotelAttrGroupListBinding>, position: Int) {
        holder.binding.apply {
            val model = items[holder.bindingAdapterPosition]
            // Falls back to the plain name when the localized name is an empty string.
            itemHotelAttrGroupListTitle.text = model.nameLocale.ifEmpty { model.name }
            (itemHotelAttrGroupListList.adapter as ASHotelAttrListAdapter).putItems(model.attributes)
            // Seven or more attributes show the button, while exactly six hide it.
            if (model.attributes.size > 6) {
                itemHotelAttrGroupListMoreBtn.apply {
                    isVisible = true
                    setOnClickListener {
                        val adapter = (itemHotelAttrGroupListList.adapter as ASHotelAttrListAdapter)
                        // The inner adapter reports its new state, which picks the icon.
                        val expanded = adapter.toggleExpanded()
                        setImageResource(if(expanded) R.drawable.ic_collapse else R.drawable.ic_expand)
                    }
                }
            } else {
                itemHotelAttrGroupListMoreBtn.isVisible = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemHotelAttrGroupListBinding> {
        return ItemHotelAttrGroupListBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
            // Attaching the inner adapter here is what lets onBindViewHolder cast the list's
            // adapter without a check.
            it.itemHotelAttrGroupListList.adapter = ASHotelAttrListAdapter()
            BindingViewHolder(it)
        }
    }
}

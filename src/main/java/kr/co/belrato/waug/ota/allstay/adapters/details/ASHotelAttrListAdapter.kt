package kr.co.belrato.waug.ota.allstay.adapters.details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.ItemHotelAttrListBinding

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO

/**
 * Attributes of one group. Collapsed, it shows the first COLLAPSED_COUNT of them; expanded, all.
 */
class ASHotelAttrListAdapter : RecyclerView.Adapter<BindingViewHolder<ItemHotelAttrListBinding>>() {

    companion object {
        private const val COLLAPSED_COUNT = 6
    }

    private val items = ArrayList<ASHotelDetailDTO.ASHotelAttributeModel>()
    private var expanded = false

    override fun getItemCount(): Int = if (expanded) items.size else minOf(items.size, COLLAPSED_COUNT)

    /**
     * Replaces the attributes and folds the list back to its collapsed size.
     */
    fun putItems(items: List<ASHotelDetailDTO.ASHotelAttributeModel>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        expanded = false
        notifyDataSetChanged()
    }

    /**
     * Switches between collapsed and expanded and returns the new state (true = expanded).
     */
    fun toggleExpanded(): Boolean {
        expanded = !expanded
        notifyDataSetChanged()
        return expanded
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemHotelAttrListBinding>, position: Int) {
        holder.binding.itemHotelAttrListText.text = items[holder.bindingAdapterPosition].description
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemHotelAttrListBinding> {
        return BindingViewHolder(ItemHotelAttrListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

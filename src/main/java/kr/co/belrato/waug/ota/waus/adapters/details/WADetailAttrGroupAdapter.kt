/*
 * Shows a list of attribute groups as titled blocks, each holding its own nested grid of tag
 * texts. putItems replaces the whole backing list and redraws every row. onCreateViewHolder gives
 * each inner RecyclerView its three-column grid once. Each bind then hands the current group's
 * tags to that inner list.
 */
package kr.co.belrato.waug.ota.waus.adapters.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemWausAttrGroupBinding
import kr.co.belrato.waug.ota.waus.adapters.details.AttrAdapter.AttrGroup
import viewholder.BindingViewHolder

/** The facilities section of the Waus accommodation detail: one titled block per [AttrGroup]. */
class WADetailAttrGroupAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemWausAttrGroupBinding>>() {

    /**
     * Filled only by putItems, which copies the group references into this list, so later changes
     * to the caller's list do not change the row count.
     */
    private val items = arrayListOf<AttrGroup>()

    /** Replaces all groups. */
    fun putItems(groups: List<AttrGroup>) {
        items.clear()
        items.addAll(groups)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemWausAttrGroupBinding> {
        val binding = ListItemWausAttrGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The tags of a group sit in three columns.
        binding.recyclerAttrs.layoutManager = GridLayoutManager(parent.context, 3)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemWausAttrGroupBinding>, position: Int) {
        val group = items[position]
        holder.binding.txtTitle.text = group.title
        // A fresh AttrAdapter on every bind drops the tags of whatever group a recycled holder
        // showed before, while the grid manager set at creation is kept.
        holder.binding.recyclerAttrs.adapter = AttrAdapter(group.items)
    }
}

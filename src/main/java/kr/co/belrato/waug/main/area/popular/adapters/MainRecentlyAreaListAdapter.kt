/*
 * putItems refills the adapter's list and redraws every row. Each bind sets the area's name and
 * image, and gives the row a click handler that captures that area's name and id.
 */
package kr.co.belrato.waug.main.area.popular.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.RecentlyAreaItemBinding
import kr.co.belrato.waug.util.ImageLoader
import recentarea.RecentArea
import viewholder.BindingViewHolder

/** The recently viewed areas; tapping one hands its name and id to [onClickArea]. */
class MainRecentlyAreaListAdapter(
    private val onClickArea: (String, Long) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<RecentlyAreaItemBinding>>() {

    /**
     * The adapter owns this list. putItems copies the caller's list into it, so later changes to
     * the caller's list show only after putItems is called again.
     */
    private val items = ArrayList<RecentArea>()

    /** Replaces the shown areas. */
    fun putItems(items: List<RecentArea>) {
        this.items.clear()
        this.items.addAll(items)
        // All rows are rebound, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<RecentlyAreaItemBinding> =
        BindingViewHolder(RecentlyAreaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<RecentlyAreaItemBinding>, position: Int) {
        val area = items[holder.bindingAdapterPosition]
        holder.binding.titleText.text = area.name
        ImageLoader.load(holder.binding.imgArea, area.areaImage)
        holder.binding.root.setOnClickListener { onClickArea(area.name, area.areaId) }
    }

    override fun getItemCount(): Int = items.size
}

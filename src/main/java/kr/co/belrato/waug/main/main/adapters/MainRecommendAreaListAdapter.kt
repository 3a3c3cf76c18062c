package kr.co.belrato.waug.main.main.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemMainAreaViewAllBinding
import databinding.PopularAreaItemBinding
import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import ui.bindArea
import viewholder.BindingViewHolder

/**
 * The older home's popular areas, swiped sideways: a card per area (a tap hands its id to
 * [onClickArea]) and, last, a cell with the number of all areas that opens them all.
 */
class MainRecommendAreaListAdapter(
    lifecycleScope: LifecycleCoroutineScope,
    private val onClickArea: (Long) -> Unit,
    private val onClickAreaViewAll: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<*>>() {

    private var areaCount = 0
    private var areas: List<PopularAreaDTO> = emptyList()

    /** Shows [areas] and the total number of areas [title] in the last cell. */
    fun update(title: Int, areas: List<PopularAreaDTO>) {
        this.areaCount = title
        this.areas = areas
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (areas.isEmpty()) 0 else areas.size + 1

    override fun getItemViewType(position: Int): Int = if (position < areas.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) BindingViewHolder(PopularAreaItemBinding.inflate(inflater, parent, false))
        else BindingViewHolder(ItemMainAreaViewAllBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        when (val binding = holder.binding) {
            is PopularAreaItemBinding -> binding.bindArea(areas[position], onClickArea)
            is ItemMainAreaViewAllBinding -> {
                binding.countText.text = areaCount.toString()
                binding.root.setOnClickListener { onClickAreaViewAll() }
            }
        }
    }
}

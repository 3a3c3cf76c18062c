/*
 * Renders a HotelMainCircleAreasListModel row in the outer list as a nested list of popular areas.
 * Each view holder gets its own CirclePopularAreaListAdapter when it is created. Each bind refills
 * that adapter from the model and reports a tapped area back through onPopularItemClick.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateCirclePopularAreasBinding
import listitem.ListItem
import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO
import adapter.CirclePopularAreaListAdapter
import allstay.HotelMainCircleAreasListModel

class HotelMainCircleAreasListDelegate(
    private val onPopularItemClick: (ASPopularAreaDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateCirclePopularAreasBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // The adapter is created once per view holder and reused across binds.
                // onBindViewHolder casts it back to this type, so putting a different adapter here
                // would break binding.
                recyclerView.adapter = CirclePopularAreaListAdapter()
            }

        )
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is HotelMainCircleAreasListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.run {
            (binding as? DelegateCirclePopularAreasBinding)?.apply {
                val item =
                    items[holder.bindingAdapterPosition] as HotelMainCircleAreasListModel

                (recyclerView.adapter as CirclePopularAreaListAdapter).apply {
                    // Areas are mapped in order to AreaItem(imageUrl, name), so the index passed
                    // back on a tap also indexes item.popularAreas. For example, tapping the third
                    // circle reports popularAreas[2].
                    putItems(item.popularAreas.map { CirclePopularAreaListAdapter.AreaItem(it.imageUrl, it.name) }){
                        onPopularItemClick(item.popularAreas[it])
                    }
                }
            }
        }
    }
}

/*
 * Shows a row of popular areas as a nested horizontal list of image-and-title circles. A tap
 * reports the matching AccommodationAreaDTO. The inner adapter is created once per view holder,
 * and each bind gives it the areas of the current WausMainCircleAreasListModel.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateCirclePopularAreasBinding
import listitem.ListItem
import models.WausMainCircleAreasListModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import adapter.CirclePopularAreaListAdapter

class WausMainCircleAreasListDelegate(
    private val onPopularItemClick: (AccommodationAreaDTO) -> Unit,
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        DelegateCirclePopularAreasBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .apply {
                // This adapter is made once and reused on every bind, so a rebind swaps its items
                // instead of building a new adapter.
                recyclerView.adapter = CirclePopularAreaListAdapter()
            }
    )

    override fun isForViewType(items: ArrayList<ListItem>, position: Int) = items[position] is WausMainCircleAreasListModel

    override fun onBindViewHolder(items: ArrayList<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if ((holder is BindingViewHolder<*>) && (holder.binding is DelegateCirclePopularAreasBinding)) {
            holder.binding.apply {
                // The row is read at bindingAdapterPosition rather than the position parameter.
                val areaClazz = items[holder.bindingAdapterPosition] as WausMainCircleAreasListModel
                (recyclerView.adapter as CirclePopularAreaListAdapter).putItems(
                    areaClazz.areas.map { CirclePopularAreaListAdapter.AreaItem(it.titleImageUrl, it.title) }
                ) {
                    // map keeps the order of areas, so the index the inner adapter reports maps
                    // straight back. A tap on the third circle gives areas[2].
                    onPopularItemClick(areaClazz.areas[it])
                }
            }
        }
    }
}

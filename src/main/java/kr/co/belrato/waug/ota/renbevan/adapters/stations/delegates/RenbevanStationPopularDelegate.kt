/*
 * Draws the single popular-stations entry at the top of the picker as a nested grid of stations.
 * The child adapter is created once for each view holder with isPopular true, which gives its
 * cells even 4-unit margins on both sides. Binding then only replaces that adapter's items with
 * the stations the entry carries.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.KorailStationPopularBinding
import models.PopularStationModel
import models.StationListItem
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.waug.ota.renbevan.adapters.stations.RenbevanStationChildListAdapter
import viewholder.BindingViewHolder

class RenbevanStationPopularDelegate(
    private val onClickPopularStation: (RenbevanStationDTO) -> Unit
) : AdapterDelegate<ArrayList<StationListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
        = BindingViewHolder(KorailStationPopularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .apply {
                stationList.adapter = RenbevanStationChildListAdapter(onClickPopularStation, true)
            }
        )

    /**
     * Only claims PopularStationModel entries, which init places first in the list before sorting.
     */
    override fun isForViewType(items: ArrayList<StationListItem>, position: Int): Boolean
        = items[position] is PopularStationModel

    override fun onBindViewHolder(
        items: ArrayList<StationListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // These type checks back the adapter and binding casts below; any other holder is skipped
        // without being bound.
        if (holder is BindingViewHolder<*> && holder.binding is KorailStationPopularBinding) {
            holder.binding.apply {
                // Reads the entry at bindingAdapterPosition and casts it to PopularStationModel,
                // which throws if a different entry type sits at that position.
                items[holder.bindingAdapterPosition].also {
                    it as PopularStationModel
                    (stationList.adapter as RenbevanStationChildListAdapter).putItems(it.stations)
                }
            }
        }
    }
}

/*
 * Draws one named station group: the header shows the group's key and a nested grid shows its
 * stations. Each view holder builds its own child adapter once, with isPopular false, and binding
 * only swaps that adapter's items, so a recycled holder keeps its nested adapter.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.KorailStationItemBinding
import models.StationGroupModel
import models.StationListItem
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.waug.ota.renbevan.adapters.stations.RenbevanStationChildListAdapter
import viewholder.BindingViewHolder

class RenbevanStationItemDelegate(
    private val onClickStation: (RenbevanStationDTO) -> Unit
) : AdapterDelegate<ArrayList<StationListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
        = BindingViewHolder(KorailStationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .apply {
                stationList.adapter = RenbevanStationChildListAdapter(onClickStation, false)
            }
        )

    /**
     * Only claims StationGroupModel entries, so popular and empty-state entries go to the other
     * delegates.
     */
    override fun isForViewType(items: ArrayList<StationListItem>, position: Int): Boolean
            = items[position] is StationGroupModel

    override fun onBindViewHolder(
        items: ArrayList<StationListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // These type checks back the casts below; a holder with any other binding is left as it
        // is.
        if (holder is BindingViewHolder<*> && holder.binding is KorailStationItemBinding) {
            holder.binding.apply {
                // Reads the entry at bindingAdapterPosition instead of the position argument and
                // casts it to StationGroupModel, which throws if the entry there is of another
                // type.
                items[holder.bindingAdapterPosition].also {
                    it as StationGroupModel
                    this.groupName.text = it.key
                    (stationList.adapter as RenbevanStationChildListAdapter).putItems(it.stations)
                }
            }
        }
    }
}

package recent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemKorailRecentStationBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.managers.DataCacheManager
import station.RenbevanRecentStation
import viewholder.BindingViewHolder

/**
 * The recently searched routes of the train main screen, one chip per route. Tapping a route hands
 * it to onClickRecentRenbevanStation; its remove button deletes it from the cache and then calls
 * onClickRemoveItem so the owner can drop the whole row once nothing is left.
 */
class KorailRecentStationsAdapter(
    private val onClickRecentRenbevanStation: (station: RenbevanRecentStation) -> Unit,
    private val onClickRemoveItem: () -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ItemKorailRecentStationBinding>>() {

    private val items = ArrayList<RenbevanRecentStation>()

    fun putItems(stations: List<RenbevanRecentStation>) {
        items.clear()
        items.addAll(stations)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemKorailRecentStationBinding> =
        BindingViewHolder(ItemKorailRecentStationBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.root.clicksDelay().subscribe {
                items.getOrNull(bindingAdapterPosition)?.let { onClickRecentRenbevanStation(it) }
            }
            binding.removeButton.setOnClickListener {
                val station = items.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                DataCacheManager.getInstance().removeRenbevanRecentStations(binding.root.context, station) {
                    items.remove(station)
                    notifyDataSetChanged()
                    onClickRemoveItem()
                }
            }
        }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemKorailRecentStationBinding>, position: Int) {
        val station = items[position]
        holder.binding.stationText.text = "${station.from()?.name.orEmpty()} - ${station.to()?.name.orEmpty()}"
    }
}

package kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.KorailStationEmptyBinding
import models.EmptyStationModel
import models.StationListItem
import viewholder.BindingViewHolder

/** The row that stands in the station list when no group has stations; it binds nothing. */
class EmptyStationDelegate : AdapterDelegate<ArrayList<StationListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        KorailStationEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<StationListItem>, position: Int) =
        items[position] is EmptyStationModel

    override fun onBindViewHolder(
        items: ArrayList<StationListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}

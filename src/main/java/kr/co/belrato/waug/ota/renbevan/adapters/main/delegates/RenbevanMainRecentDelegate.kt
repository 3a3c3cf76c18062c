/*
 * Shows the RenbevanMainRecentModel row as a nested list of recent stations through a
 * KorailRecentStationsAdapter. Station clicks and the remove callback are handed to that inner
 * adapter. In RenbevanMainListAdapter, the remove callback checks the station cache and drops this
 * whole row once the cache is empty.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import recent.KorailRecentStationsAdapter

import databinding.DelegateKorailMainRecentBinding

import mainmodels.RenbevanMainRecentModel

import listitem.ListItem

import station.RenbevanRecentStation

class RenbevanMainRecentDelegate(
    private val onClickRecentRenbevanStation: (station: RenbevanRecentStation) -> Unit,
    private val onClickRemoveItem: () -> Unit,
): AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder<DelegateKorailMainRecentBinding>(
        DelegateKorailMainRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ).apply {
        binding.recyclerView.run {
            // The inner adapter is built once per holder, so each bind only pushes new stations,
            // and both callbacks stay fixed for the holder's lifetime.
            adapter = KorailRecentStationsAdapter(onClickRecentRenbevanStation, onClickRemoveItem)
        }
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int) =
        items[position] is RenbevanMainRecentModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as? BindingViewHolder<*>)?.binding.let l@{
        // Binds by bindingAdapterPosition rather than the position argument, and ignores holders
        // whose binding is of another type.
        if (it !is DelegateKorailMainRecentBinding) return@l
        (items[holder.bindingAdapterPosition] as RenbevanMainRecentModel).run {
            (it.recyclerView.adapter as KorailRecentStationsAdapter).putItems(this.stations)
        }
    }

}

/*
 * Shows a row of popular areas for WausMainAreasListModel items by hosting a nested RecyclerView.
 * Each holder gets its own WausMainPopularAreaItemListAdapter once, in onCreateViewHolder, already
 * wired to onPopularItemClick. Each bind only hands the model's areas to that existing adapter.
 */
package kr.co.belrato.waug.list.delegates.ota.waus.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import listmodel.DelegateItem
import kr.co.belrato.waug.databinding.DelegateAsMainPopularBinding
import kr.co.belrato.waug.list.models.ota.waus.main.WausMainAreasListModel
import kr.co.belrato.waug.list.models.ota.waus.main.adapters.WausMainPopularAreaItemListAdapter
import kr.co.belrato.waug.model.waus.WAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

class WausMainAreasListDelegate(
    private val onPopularItemClick: (WAreaModel) -> Unit,
): AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsMainPopularBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        // This is created once per holder, so rebinding reuses this adapter and its click callback
        // instead of building new ones.
        binding.recyclerView.adapter = WausMainPopularAreaItemListAdapter(onPopularItemClick)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is WausMainAreasListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as? BindingViewHolder<*> ?: return
        val v = viewHolder.binding as? DelegateAsMainPopularBinding ?: return
        val holderIndex = viewHolder.bindingAdapterPosition
        val model = items[holderIndex] as WausMainAreasListModel

        // This cast holds because onCreateViewHolder always installs this adapter type on the
        // nested list.
        val adapter = v.recyclerView.adapter as WausMainPopularAreaItemListAdapter
        adapter.putItems(model.areas)
    }

}

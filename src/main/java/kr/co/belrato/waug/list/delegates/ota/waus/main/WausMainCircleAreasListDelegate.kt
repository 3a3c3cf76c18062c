/*
 * Shows WausMainCircleAreasListModel items as a nested list of circular area cells through a
 * CirclePopularAreaListAdapter. The adapter is made once per holder. Each bind turns the model's
 * areas into image-and-title rows and passes them in together with a click handler. The handler
 * maps a tapped row back to its WAreaModel for onPopularItemClick.
 */
package kr.co.belrato.waug.list.delegates.ota.waus.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import listmodel.DelegateItem
import kr.co.belrato.waug.adapter.CirclePopularAreaListAdapter
import kr.co.belrato.waug.databinding.DelegateCirclePopularAreasBinding
import kr.co.belrato.waug.list.models.ota.waus.main.WausMainCircleAreasListModel
import kr.co.belrato.waug.model.waus.WAreaModel
import kr.co.belrato.waug.util.BindingViewHolder

class WausMainCircleAreasListDelegate(
    private val onPopularItemClick: (WAreaModel) -> Unit,
): AdapterDelegate<ArrayList<DelegateItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateCirclePopularAreasBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        // The adapter is created without a click handler, because the handler is supplied on each
        // bind through setItems.
        binding.recyclerView.adapter = CirclePopularAreaListAdapter()

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is WausMainCircleAreasListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as? BindingViewHolder<*> ?: return
        val v = viewHolder.binding as? DelegateCirclePopularAreasBinding ?: return
        val holderIndex = viewHolder.bindingAdapterPosition
        val model = items[holderIndex] as WausMainCircleAreasListModel

        val adapter = v.recyclerView.adapter as CirclePopularAreaListAdapter
        // Each area becomes one row of titleImgMo and title, in the same order as model.areas.
        val rowList = model.areas.map {
            CirclePopularAreaListAdapter.Item(it.titleImgMo, it.title)
        }
        // The selected row position indexes straight into model.areas, which works because map
        // keeps the order. For example, tapping row 2 passes model.areas[2] to onPopularItemClick.
        adapter.setItems(rowList) { selectedPosition -> onPopularItemClick(model.areas[selectedPosition]) }
    }

}

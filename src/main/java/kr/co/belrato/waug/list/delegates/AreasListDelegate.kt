/*
 * Shows a titled list of areas inside a nested RecyclerView that forms one row of the outer
 * delegate-based list. onCreateViewHolder builds the nested adapter and decoration once per
 * holder. onBindViewHolder then only pushes the row's title and areas into that adapter, or hides
 * the row when there are none.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import listmodel.AreasListModel
import databinding.ListItemMainPopularAreasBinding
import kr.co.belrato.waug.main.main.adapters.MainRecommendAreaListAdapter
import listitem.ListItem
import decorations.AreaItemDecoration

class AreasListDelegate (
	private val lifecycleScope: LifecycleCoroutineScope,
	private val onClickArea: (Long) -> Unit,
	private val onClickAreaViewAll: () -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		val binding = ListItemMainPopularAreasBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		// Setting up the adapter and decoration here rather than in bind stops a recycled holder
		// from adding another AreaItemDecoration each time it is bound.
		binding.recyclerView.apply {
			visibility = View.VISIBLE
			adapter = MainRecommendAreaListAdapter(
				lifecycleScope,
				onClickArea,
				onClickAreaViewAll
			)

			this.addItemDecoration(AreaItemDecoration(context))
		}
		return BindingViewHolder(binding)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		return items[position] is AreasListModel
	}

	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {
		if (holder is BindingViewHolder<*> && holder.binding is ListItemMainPopularAreasBinding) {
			val item = items[holder.bindingAdapterPosition] as AreasListModel

			// An empty list sets the root to GONE, but the row still keeps its slot in the outer
			// list. The else branch sets VISIBLE again because a recycled holder may still be
			// hidden from an earlier empty row.
			if (item.areas.isEmpty()) {
				holder.binding.root.visibility = View.GONE
			} else {
				holder.binding.root.visibility = View.VISIBLE
				// This cast depends on onCreateViewHolder having installed a
				// MainRecommendAreaListAdapter.
				val adapter = holder.binding.recyclerView.adapter as MainRecommendAreaListAdapter
				adapter.update(
					item.title,
					item.areas
				)
			}
		}
	}
}

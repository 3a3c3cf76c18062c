/*
 * Draws a plain divider row for each DividerListModel in a delegate-based RecyclerView list. All
 * setup happens at creation: the inflated view gets a top margin from 15f and a bottom margin from
 * 20f through getDpToPixel. Binding does nothing because the row carries no data.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DividerListModel
import databinding.ListItemDividerBinding
import listitem.ListItem
import kr.co.belrato.core.common.utils.getDpToPixel

class DividerListDelegate() : AdapterDelegate<ArrayList<ListItem>>() {
	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {

	}

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		val binding = ListItemDividerBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)

		binding.root.apply {
			// The cast holds because inflating with the RecyclerView as parent gives the root
			// RecyclerView.LayoutParams.
			layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
				topMargin = getDpToPixel(15f)
				bottomMargin = getDpToPixel(20f)
			}
		}

		return BindingViewHolder(binding)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		return items[position] is DividerListModel
	}
}

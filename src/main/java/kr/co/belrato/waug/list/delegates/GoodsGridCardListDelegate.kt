/*
 * Renders goods grid cards as one view type of a delegate-based RecyclerView adapter, following
 * the goods agenda delegate but inflating the grid card binding. isForViewType claims rows holding
 * GoodsGridCardListModel. onBindViewHolder hands the row's goods and the three constructor
 * callbacks to setView, whose overload Kotlin picks by the binding type it is called on.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.GoodsGridCardListModel
import databinding.ComponentCardProductGoodsGridBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.components.card.product.setView
import listitem.ListItem

class GoodsGridCardListDelegate(
	private val onRequestSignIn: () -> Unit,
	private val onClickWishList: (GoodsDTO, Boolean) -> Unit,
	private val onItemClick: (GoodsDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		return BindingViewHolder(
			ComponentCardProductGoodsGridBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		val currentItem = items[position]
		return currentItem is GoodsGridCardListModel
	}

	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {
		// The check smart-casts holder.binding to ComponentCardProductGoodsGridBinding, which is
		// what lets setView be called on it; other holders are skipped.
		if (holder is BindingViewHolder<*> && holder.binding is ComponentCardProductGoodsGridBinding) {
			val item = items[holder.bindingAdapterPosition] as GoodsGridCardListModel

			holder.binding.setView(
				item.goods,
				onRequestSignIn,
				onClickWishList,
				onItemClick
			)
		}
	}
}

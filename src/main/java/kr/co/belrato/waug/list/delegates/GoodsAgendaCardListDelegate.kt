/*
 * Renders goods agenda cards as one view type of a delegate-based RecyclerView adapter.
 * isForViewType claims rows holding GoodsAgendaCardListModel, and onCreateViewHolder inflates the
 * card binding once per holder. onBindViewHolder passes the row's goods and the sign-in, wish-list
 * and item callbacks to setView.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.GoodsAgendaCardListModel
import databinding.ComponentCardProductGoodsAgendaBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.components.card.product.setView
import listitem.ListItem

/**
 * Unlike the accommodation delegates, this wish-list callback receives the whole GoodsDTO, not a
 * Long, together with a Boolean.
 */
class GoodsAgendaCardListDelegate (
	private val onRequestSignIn: () -> Unit,
	private val onClickWishList: (GoodsDTO, Boolean) -> Unit,
	private val onClickItem: (GoodsDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		return BindingViewHolder(
			ComponentCardProductGoodsAgendaBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		val currentItem = items[position]
		return currentItem is GoodsAgendaCardListModel
	}

	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {
		if (holder is BindingViewHolder<*> && holder.binding is ComponentCardProductGoodsAgendaBinding) {
			// Payloads are ignored, so any change redraws the full card. The cast assumes
			// isForViewType matched this row.
			val item = items[holder.bindingAdapterPosition] as GoodsAgendaCardListModel

			holder.binding.setView(
				item.goods,
				onRequestSignIn,
				onClickWishList,
				onClickItem
			)
		}
	}
}

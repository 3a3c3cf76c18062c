/*
 * Renders accommodation grid cards as one view type of a delegate-based RecyclerView adapter.
 * isForViewType claims rows holding AccommodationGridCardListModel. onCreateViewHolder inflates
 * the grid card binding without attaching it, because RecyclerView attaches item views itself.
 * onBindViewHolder hands the row's accommodation, its wish state and the three callbacks to
 * setView.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.AccommodationGridCardListModel
import databinding.ComponentCardProductAccommodationGridBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.components.card.product.setView
import listitem.ListItem

class AccommodationGridCardListDelegate (
	private val onRequestSignIn: () -> Unit,
	private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
	private val onClickAccommodation: (AccommodationDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		return BindingViewHolder(
			ComponentCardProductAccommodationGridBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		return items[position] is AccommodationGridCardListModel
	}

	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {
		// A holder with any other binding is skipped silently. The item is read at
		// bindingAdapterPosition rather than the passed position, and the cast assumes that row
		// holds a grid card model.
		if (holder is BindingViewHolder<*> && holder.binding is ComponentCardProductAccommodationGridBinding) {
			val item = items[holder.bindingAdapterPosition] as AccommodationGridCardListModel
			holder.binding.setView(
				item.accommodation,
				item.isWished,
				onRequestSignIn,
				onClickAccommodationWishList,
				onClickAccommodation
			)
		}
	}
}

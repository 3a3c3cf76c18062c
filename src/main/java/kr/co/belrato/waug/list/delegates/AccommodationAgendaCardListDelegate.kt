/*
 * Renders accommodation agenda cards as one view type of a RecyclerView adapter built from
 * delegates. The delegate manager calls isForViewType to claim rows holding
 * AccommodationAgendaCardListModel, and onCreateViewHolder to inflate the card binding once per
 * holder. It then calls onBindViewHolder, which passes the row's data and the constructor
 * callbacks to setView.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.AccommodationAgendaCardListModel
import databinding.ComponentCardProductAccommodationAgendaBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.components.card.product.setView
import listitem.ListItem

/**
 * isRealPrice is fixed for the life of the delegate, so every card it binds gets the same value;
 * only accommodation and filterModel change from row to row.
 */
class AccommodationAgendaCardListDelegate (
	private val isRealPrice: Boolean,
	private val onRequestSignIn: () -> Unit,
	private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
	private val onClickAccommodation: (AccommodationDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		return BindingViewHolder(
			ComponentCardProductAccommodationAgendaBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		return items[position] is AccommodationAgendaCardListModel
	}

	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {
		if (holder is BindingViewHolder<*> && holder.binding is ComponentCardProductAccommodationAgendaBinding) {
			// The cast relies on isForViewType having matched this row. Payloads are ignored, so
			// every bind redraws the whole card.
			val item = items[holder.bindingAdapterPosition] as AccommodationAgendaCardListModel
			holder.binding.setView(
				item.accommodation,
				item.filterModel,
				isRealPrice,
				onRequestSignIn,
				onClickAccommodationWishList,
				onClickAccommodation
			)
		}
	}
}

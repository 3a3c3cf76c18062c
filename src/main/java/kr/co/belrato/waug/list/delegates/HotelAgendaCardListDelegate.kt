/*
 * Renders hotel agenda cards as one view type of a delegate-based RecyclerView adapter. Instead of
 * an extension method, binding goes through HotelCardBinder.bind. It receives the row's hotel, the
 * filter held by the ASFilterManager instance and the optional click callback.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import filter.ASFilterManager
import models.HotelAgendaCardListModel
import databinding.ComponentCardProductHotelAgendaBinding
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.waug.components.card.product.HotelCardBinder
import listitem.ListItem

/**
 * onClickHotel defaults to null, so the delegate can be built without a click handler; the null is
 * passed to HotelCardBinder as it is.
 */
class HotelAgendaCardListDelegate(
    private val onClickHotel: ((ASHotelDTO) -> Unit)? = null
) : AdapterDelegate<ArrayList<ListItem>>() {

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		return BindingViewHolder(
            ComponentCardProductHotelAgendaBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
		return items[position] is HotelAgendaCardListModel
	}

	override fun onBindViewHolder(
		items: ArrayList<ListItem>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: MutableList<Any>
	) {
		if (holder is BindingViewHolder<*> && holder.binding is ComponentCardProductHotelAgendaBinding) {
			val item = items[holder.bindingAdapterPosition] as HotelAgendaCardListModel

			// The filter is fetched on every bind, so a card shows the filter that was current
			// when it was last bound. After a filter change, only rows that are bound again show
			// it.
			HotelCardBinder.bind(holder.binding, item.hotel, ASFilterManager.getInstance().getFilter(), onClickHotel)
		}
	}
}

/*
 * Shows the recently viewed accommodations as a titled, horizontal card list inside the main list.
 * The header and the inner card adapter are set up once when the holder is created, with the
 * sign-in, wish and click callbacks passed straight through. Each bind then hands the model's
 * recentList to that same adapter.
 */
package kr.co.belrato.waug.ota.waus.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateWausMainRecentListBinding
import listitem.ListItem
import models.WausMainRecentListModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView
import adapters.WausMainRecentCardListAdapter

open class WausMainRecentListDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
    private val onClickAccommodation: (AccommodationDTO) -> Unit,
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        DelegateWausMainRecentListBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The header text comes from resources, and its button is hidden for this row.
            layoutHeader.setView(parent.context.getString(R.string.term_recent_accommodation), isVisibleBtn = false)
            // Card events reach these callbacks unchanged, so a wish toggle here does not go
            // through the main adapter's sync of other rows.
            recyclerView.adapter = WausMainRecentCardListAdapter(onRequestSignIn, onClickAccommodationWishList, onClickAccommodation)
        }
    )

    override fun isForViewType(items: ArrayList<ListItem>, position: Int) = items[position] is WausMainRecentListModel

    override fun onBindViewHolder(items: ArrayList<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if ((holder is BindingViewHolder<*>) && (holder.binding is DelegateWausMainRecentListBinding)) {
            holder.binding.apply {
                val recentItem = items[holder.bindingAdapterPosition] as WausMainRecentListModel
                val cardListAdapter = recyclerView.adapter as WausMainRecentCardListAdapter
                // The whole recentList is handed over on every bind, so what the inner adapter
                // shows follows the latest WausMainRecentListModel.
                cardListAdapter.putItems(recentItem.recentList)
            }
        }
    }
}

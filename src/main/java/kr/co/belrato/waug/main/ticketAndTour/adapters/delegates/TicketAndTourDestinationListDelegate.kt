/*
 * Claims list positions holding a TicketAndTourDestinationListModel and draws them as a titled
 * section that holds a nested list of areas. At creation, the section title is picked from the
 * region type fixed for this delegate. Each view holder also gets its own
 * DomesticDestinationListAdapter, which forwards area taps to onClickArea. Binding only hands the
 * model's areas to that inner adapter with putItems, so a recycled section reuses its adapter and
 * just swaps data.
 */
package kr.co.belrato.waug.main.ticketAndTour.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ticketandtour.TicketAndTourDestinationListModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateTicketAndTourDomesticDestinationListBinding
import listitem.ListItem
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.main.ticketAndTour.TicketAndTourActivity
import kr.co.belrato.waug.main.ticketAndTour.adapters.DomesticDestinationListAdapter

/**
 * 목적지 - (내수/해외) 전국/해외
 */
class TicketAndTourDestinationListDelegate(
    private val type: TicketAndTourActivity.TourRegion,
    private val onClickArea: (Long) -> Unit,
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun isForViewType(
        items: ArrayList<ListItem>,
        position: Int,
    ): Boolean {
        return items[position] is TicketAndTourDestinationListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateTicketAndTourDomesticDestinationListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ).apply {
                // The when covers both TourRegion values, Domestic and Oversea, each mapped to its
                // own title string.
                title.setText(
                    when (type) {
                        TicketAndTourActivity.TourRegion.Domestic ->
                            StringResources.domestic_destination_title
                        TicketAndTourActivity.TourRegion.Oversea ->
                            StringResources.oversea_destination_title
                    },
                )

                // One inner adapter is made per holder and kept across binds, so binding never
                // needs to create another.
                val destinationListAdapter = DomesticDestinationListAdapter(onClickArea)
                recyclerView.adapter = destinationListAdapter
            },
        )
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Holders with any other binding are skipped without change.
        if (holder !is BindingViewHolder<*> || holder.binding !is DelegateTicketAndTourDomesticDestinationListBinding) {
            return
        }

        holder.binding.run {
            // The cast relies on isForViewType having matched this position.
            val item = items[holder.bindingAdapterPosition] as TicketAndTourDestinationListModel
            // This cast holds because onCreateViewHolder set this adapter type on the nested list.
            val destinationListAdapter = recyclerView.adapter as DomesticDestinationListAdapter
            destinationListAdapter.putItems(item.areas)
        }
    }
}

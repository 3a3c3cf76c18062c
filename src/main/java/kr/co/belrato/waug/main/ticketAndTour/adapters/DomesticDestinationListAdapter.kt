/*
 * Shows a list of areas as rows with an image and a title, and reports the tapped area's id
 * through onClickArea. putItems replaces the whole backing list and redraws every row, so callers
 * pass the complete list each time rather than changes. Rows are inflated in onCreateViewHolder
 * and filled in onBindViewHolder from the list entry at the holder's adapter position.
 */
package kr.co.belrato.waug.main.ticketAndTour.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.ListItemDomesticDestinationBinding
import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO
import kr.co.belrato.waug.extensions.utils.clicksDelay
import imageloader.loadImage

/**
 * 내수/해외 - 전국/해외(국가/도시명)
 */
class DomesticDestinationListAdapter(private val onClickArea: (Long) -> Unit) :
    RecyclerView.Adapter<BindingViewHolder<ListItemDomesticDestinationBinding>>() {

    private val items: MutableList<kr.co.belrato.core.data.model.response.continents.CountryAreaDTO> =
        mutableListOf()

    /**
     * Clears and refills the same list instance, so an empty input leaves the adapter with zero
     * rows.
     */
    fun putItems(items: List<kr.co.belrato.core.data.model.response.continents.CountryAreaDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ListItemDomesticDestinationBinding>,
        position: Int,
    ) {
        if (holder.binding !is ListItemDomesticDestinationBinding) return

        holder.binding.run {
            // Reads the entry by the holder's current adapter position rather than the position
            // argument.
            val item = items[holder.bindingAdapterPosition]
            imgArea.loadImage(item.pcTitleImageFullPath, true)
            title.text = item.title

            // The click handler captures this bind's item, so a tap reports the id of the area
            // last bound to the row.
            root.clicksDelay()
                .subscribe {
                    onClickArea(item.id)
                }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<ListItemDomesticDestinationBinding> =
        BindingViewHolder(
            ListItemDomesticDestinationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
}

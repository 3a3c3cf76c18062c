/*
 * Shows the top-level areas of the area picker and highlights one of them. putItems replaces the
 * rows and chooses the starting highlight from selectedDestination. Binding draws the row at
 * selectedPosition bold in the selected colour. A tap first reports the area through
 * onClickParent, then moves the highlight to that row and redraws every row.
 */
package kr.co.belrato.waug.ota.waus.adapters.areas

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemWausAreasParentBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.ota.accommodations.isSelected
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

class WausAreasParentListAdapter(
    private val selectedDestination: AccommodationDestinationDTO,
    private val onClickParent: (AccommodationAreaDTO) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemWausAreasParentBinding>>() {

    /**
     * Index of the highlighted row. It stays 0 (the first row) when nothing in selectedDestination
     * matches.
     */
    private var selectedPosition = 0

    private val items = arrayListOf<AccommodationAreaDTO>()

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(items: List<AccommodationAreaDTO>) {
        // The search runs only when the destination has area ids. If several areas match, the last
        // match wins. Note that the match is found in the incoming list, so it also refers to the
        // new items.
        if (selectedDestination.areaIds.isNotEmpty()) {
            items.forEachIndexed { index, item ->
                if (item.isSelected(selectedDestination)) {
                    selectedPosition = index
                }
            }
        }
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemWausAreasParentBinding> {
        val binding = ItemWausAreasParentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: BindingViewHolder<ItemWausAreasParentBinding>, position: Int) {
        val textView = holder.binding.root
        val destination = items[holder.bindingAdapterPosition]

        // The highlight is decided by row index, so it stays on a position even if the list is
        // replaced with items in a different order.
        textView.text = when (selectedPosition == holder.bindingAdapterPosition) {
            false -> destination.title
            true -> SpannableString.valueOf(destination.title).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    destination.title.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                when (selectedPosition == holder.bindingAdapterPosition) {
                    false -> R.color.text_default
                    true -> R.color.text_selected
                }
            ))

        textView.clicksDelay().subscribe {
            onClickParent(destination)
            // bindingAdapterPosition is read when the tap happens, so it gives the row's current
            // position. Because the whole list is redrawn, the old row loses its highlight and the
            // new row gains it.
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
        }
    }
}

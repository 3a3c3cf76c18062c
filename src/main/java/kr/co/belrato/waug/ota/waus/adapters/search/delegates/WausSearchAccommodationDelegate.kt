/*
 * Renders accommodation suggestions in a search list of ContentItem entries, as one delegate of an
 * AdapterDelegates adapter. The adapter calls isForViewType to claim positions holding
 * AccommodationContentItem, onCreateViewHolder to inflate a DelegateAsSuggestContentBinding
 * holder, then onBindViewHolder to fill it. The constructor's code chooses one category image
 * shared by every row this delegate binds. A click hands the row's AccommodationDTO to
 * onAccommodationClick.
 */
package kr.co.belrato.waug.ota.waus.adapters.search.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateAsSuggestContentBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import searchitems.AccommodationContentItem
import searchitems.ContentItem

/**
 * code is matched against three literal keys, and any other value hides the image.
 */
class WausSearchAccommodationDelegate(
    private val code: String,
    private val onAccommodationClick: (AccommodationDTO) -> Unit
) : AdapterDelegate<ArrayList<ContentItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAsSuggestContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<ContentItem>, position: Int): Boolean {
        return items[position] is AccommodationContentItem
    }

    override fun onBindViewHolder(
        items: ArrayList<ContentItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders from onCreateViewHolder here are BindingViewHolder; any other holder is left
        // untouched.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding
        if (binding is DelegateAsSuggestContentBinding) {
            // The item is read at the holder's adapter position rather than the position argument;
            // the cast relies on isForViewType having matched this slot.
            val item = items[holder.bindingAdapterPosition] as AccommodationContentItem

            // The choice depends only on code, not on the item, so code "hotel" gives every
            // accommodation row the hotel drawable.
            when (code) {
                "hotel" -> {
                    binding.image.setImageResource(R.drawable.bg_waus_accommodation_hotel)
                    binding.image.visibility = View.VISIBLE
                }
                "pension_poolvilla" -> {
                    binding.image.setImageResource(R.drawable.bg_waus_accommodation_pension_poolvilla)
                    binding.image.visibility = View.VISIBLE
                }
                "camping_glamping" -> {
                    binding.image.setImageResource(R.drawable.bg_waus_accommodation_camping_glamping)
                    binding.image.visibility = View.VISIBLE
                }
                else -> {
                    binding.image.visibility = View.GONE
                }
            }

            binding.title.text = item.accommodation.title

            // This row type never fills the layout's subtitle and description.
            binding.subtitle.visibility = View.GONE
            binding.description.visibility = View.GONE

            binding.badge.visibility = if (item.hasBadge) View.VISIBLE else View.GONE

            // Every bind subscribes to root clicks through clicksDelay and forwards the bound
            // item's accommodation.
            binding.root.clicksDelay().subscribe {
                onAccommodationClick(item.accommodation)
            }
        }
    }
}

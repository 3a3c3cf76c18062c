/*
 * Renders area suggestions in the same search list by claiming positions that hold
 * AreaContentItem, and it inflates the same DelegateAsSuggestContentBinding layout as the
 * accommodation rows. It takes no category code, so every area row gets the one area drawable, the
 * area title and an optional badge. A click passes the row's AccommodationAreaDTO to onAreaClick.
 */
package kr.co.belrato.waug.ota.waus.adapters.search.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateAsSuggestContentBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import searchitems.AreaContentItem
import searchitems.ContentItem

class WausSearchAreaDelegate(
    private val onAreaClick: (AccommodationAreaDTO) -> Unit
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
        return items[position] is AreaContentItem
    }

    override fun onBindViewHolder(
        items: ArrayList<ContentItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding
        if (binding is DelegateAsSuggestContentBinding) {
            // The item is read at the holder's adapter position, and the cast depends on
            // isForViewType having matched AreaContentItem.
            val item = items[holder.bindingAdapterPosition] as AreaContentItem

            binding.image.setImageResource(R.drawable.bg_waus_accommodation_area)
            binding.title.text = item.area.title

            // Only the image, title and badge are used, and the other two text fields stay hidden.
            binding.subtitle.visibility = View.GONE
            binding.description.visibility = View.GONE

            // When hasBadge is false, GONE takes the badge out of the layout instead of leaving
            // blank space.
            binding.badge.visibility = if (item.hasBadge) View.VISIBLE else View.GONE

            // Each bind subscribes to clicks through clicksDelay and forwards item.area.
            binding.root.clicksDelay().subscribe{
                onAreaClick(item.area)
            }
        }
    }
}

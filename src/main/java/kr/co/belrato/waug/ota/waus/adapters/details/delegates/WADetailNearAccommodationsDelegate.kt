/*
 * Shows a horizontal strip of nearby accommodations inside an accommodation detail list. At
 * creation each holder gets its title and an AccommodationSwipeCardListAdapter wired to the
 * sign-in and wishlist callbacks. Each bind passes that adapter the item's accommodation list
 * together with the click callback.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.WausAccommodationSectionHorizontalBinding
import models.DetailItem
import models.NearAccommodationsItem
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.adapter.AccommodationSwipeCardListAdapter

/**
 * The first two callbacks go to the card adapter once per holder; onClickAccommodation is passed
 * again on every bind.
 */
class WADetailNearAccommodationsDelegate(
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
    private val onClickAccommodation: (AccommodationDTO) -> Unit
) : AdapterDelegate<ArrayList<DetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        WausAccommodationSectionHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The title is fixed text, so it is set once here and not on each bind.
            txtTitle.text = root.context.getString(StringResources.nearAccommodations)

            // Each holder owns its own card adapter, and the cast in onBindViewHolder depends on
            // it being this type.
            recyclerView.adapter =
                AccommodationSwipeCardListAdapter(onRequestSignIn, onClickAccommodationWishList)
        }.let { BindingViewHolder(it) }

    override fun isForViewType(items: ArrayList<DetailItem>, position: Int) =
        items[position] is NearAccommodationsItem

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WausAccommodationSectionHorizontalBinding) {
            holder.binding.apply {
                // Here dto is the whole NearAccommodationsItem, not a nested detail; the entry
                // comes from bindingAdapterPosition, and the cast holds because isForViewType
                // matched NearAccommodationsItem.
                val dto = (items[holder.bindingAdapterPosition] as NearAccommodationsItem)

                (recyclerView.adapter as AccommodationSwipeCardListAdapter).putItems(
                    dto.accommodations,
                    onClickAccommodation
                )
            }
        }
    }
}

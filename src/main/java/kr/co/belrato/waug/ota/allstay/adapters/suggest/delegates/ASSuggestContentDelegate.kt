/*
 * Renders `SuggestItem` entries inside a mixed `ListItem` list as one delegate of a delegating
 * adapter. `isForViewType` claims only positions whose item is a `SuggestItem`. Binding fills the
 * icon, name, optional hotel count and two badges from the item's DTO. `SuggestItemHelper` decides
 * the icon and whether the count appears. Taps on the cell go through a one-second throttle and
 * pass the DTO to `onSuggestClick`.
 */
package kr.co.belrato.waug.ota.allstay.adapters.suggest.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxbinding4.view.clicks
import viewholder.BindingViewHolder
import databinding.DelegateAsSuggestContentBinding
import listitem.ListItem
import suggestlist.SuggestItem
import java.util.concurrent.TimeUnit
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.waug.StringResources
import helpers.SuggestItemHelper
import search.SearchType
import formatter.PriceFormatter

internal class ASSuggestContentDelegate(
    private val onSuggestClick: (ASSuggestItemDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        DelegateAsSuggestContentBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Positions holding any other `ListItem` type are left to other delegates, so this cast-free
     * check is what makes the cast in bind hold.
     */
    override fun isForViewType(items: ArrayList<ListItem>, position: Int) =
        items[position] is SuggestItem

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Skips holders whose binding is of another type.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateAsSuggestContentBinding) {
            (items[holder.bindingAdapterPosition] as SuggestItem).let { item ->
                with(holder.binding) {
                    image.setImageResource(SuggestItemHelper.iconRes(item.dto))
                    name.text = item.dto.name

                    hotelCount.apply {
                        // Both branches set visibility because holders are reused, so a row
                        // without a count must hide a count left from an earlier bind.
                        if (SuggestItemHelper.hasHotelCount(item.dto)) {
                            visibility = View.VISIBLE
                            // The count is formatted with the price formatter before it goes into
                            // the string resource.
                            text = context.getString(
                                StringResources.hotelCountFormat,
                                PriceFormatter.format(item.dto.hotelCnt)
                            )
                        } else {
                            visibility = View.GONE
                        }
                    }

                    // The country badge shows only for `SearchType.COUNTRY`, and the featured
                    // badge only when `isFeatured` is set. Both are set on every bind for the same
                    // reuse reason.
                    countryBadge.visibility =
                        if (item.dto.type == SearchType.COUNTRY) View.VISIBLE else View.GONE
                    badge.visibility = if (item.isFeatured) View.VISIBLE else View.GONE

                    // `throttleFirst` lets the first click through and drops any further clicks
                    // within the next second.
                    layoutCell
                        .clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe {
                            // Passes the DTO captured at bind time for this row.
                            onSuggestClick.invoke(item.dto)
                        }
                }
            }
        }
    }
}

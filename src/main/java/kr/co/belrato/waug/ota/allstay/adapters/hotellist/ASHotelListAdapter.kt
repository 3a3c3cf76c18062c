/*
 * Shows a hotel search result list in a two-column grid, with banner, empty-state and hotel card
 * delegates drawing the items. The hotel cards come from the shared ASHotelListManager's filtered
 * and sorted list. Each public method edits the same items list in place, keeping banners while
 * dropping hotel and empty items. It then re-sorts the list by each item's sortKey() and notifies
 * the RecyclerView. The constructor installs the layout manager on the given RecyclerView, so grid
 * cards sit two per row and everything else spans the full width.
 */
package kr.co.belrato.waug.ota.allstay.adapters.hotellist

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import emptylist.EmptyListDelegate
import models.HotelAgendaCardListModel as AgendaHotelItem
import models.GridHotelItem
import sharedmodels.BannersListModel as BannerItem
import emptyitem.EmptyItem
import listitem.ListItem
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.waug.list.delegates.BannerListDelegate
import kr.co.belrato.waug.list.delegates.HotelAgendaCardListDelegate
import kr.co.belrato.waug.list.delegates.HotelGridCardListDelegate
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListManager
import cardtype.CardType

class ASHotelListAdapter(
    recyclerView: RecyclerView,
    onCouponDownload: (String) -> Unit,
    onClickBanner: (String, String) -> Unit,
    onClickHotel: (ASHotelDTO) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    companion object {
        const val TYPE_BANNER = 0
        const val TYPE_EMPTY = 1
        const val TYPE_CONTENT = 2
    }

    // Replaces every item of type T with the given one; returns whether any was removed
    private inline fun<reified T: ListItem> ArrayList<ListItem>.addItem(item: ListItem): Boolean {
        // Becomes true once any element of type T is removed; the new item is appended at the end
        // whether or not one was found, so ordering is left to the caller's sort.
        var hasItem = false
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element is T) {
                iterator.remove()
                if (!hasItem) {
                    hasItem = true
                }
            }
        }
        add(item)
        return hasItem
    }

    init {
        delegatesManager
            .addDelegate(
                BannerListDelegate(
                    screenPaddingDp = 20f,
                    topMarginDp = 30f,
                    onCouponDownload = onCouponDownload,
                    onClickBanner = onClickBanner
                )
            )
            .addDelegate(EmptyListDelegate())
            .addDelegate(HotelAgendaCardListDelegate(onClickHotel))
            .addDelegate(HotelGridCardListDelegate(onClickHotel))

        val layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
        // Grid cards take one column, every other item spans the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // While items is still null the lookup falls to the else branch and returns 2; for
                // example, three grid hotels give one row of two and a row holding the third
                // alone, because the next full-width item starts a new row.
                return when(items?.get(position)) {
                    is GridHotelItem -> 1
                    else -> 2
                }
            }
        }
        recyclerView.layoutManager = layoutManager
    }

    private fun clearHotelList() {
        // When items is null, the fresh list is only iterated and then discarded, so nothing
        // changes; banners are never removed here.
        val originItems = items ?: ArrayList<ListItem>()
        val itemIterator = originItems.iterator()
        while (itemIterator.hasNext()) {
            val item = itemIterator.next()
            when(item) {
                is EmptyItem -> {
                    itemIterator.remove()
                }
                is AgendaHotelItem, is GridHotelItem -> itemIterator.remove()
            }
        }
    }

    fun clearAdapter() {
        clearHotelList()
        notifyDataSetChanged()
    }

    fun putBannerItem(banners: List<BannerEntity>) {
        val originItems = items ?: ArrayList<ListItem>()
        // Each call inserts another banner item without replacing earlier banners, and the sort
        // below decides where the new banner finally lands.
        originItems.add(0, BannerItem(banners, TYPE_BANNER))
        if (originItems.size > 1)
            originItems.sortBy { it.sortKey() }
        items = originItems
        notifyItemInserted(0)
    }

    private fun convertToHotelListContentModel(list: List<ASHotelDTO>, cardType: CardType): ArrayList<ListItem> {
        val result = ArrayList<ListItem>()
        with(list) {
            asSequence()
                .map {
                    // Agenda gives agenda cards that span the full row; any other card type gives
                    // grid cards that take one column each.
                    when(cardType) {
                        CardType.Agenda -> AgendaHotelItem(hotel = it, type = TYPE_CONTENT)
                        else -> GridHotelItem(hotel = it, type = TYPE_CONTENT)
                    }
                }
                .forEach {
                    result.add(it)
                }
        }
        return result
    }

    fun showEmptyItem() {
        // Hotel cards are cleared first, so the empty item is never shown alongside hotels.
        clearHotelList()
        val originItems = items ?: ArrayList<ListItem>()
        originItems.addItem<EmptyItem>(EmptyItem())
        if (originItems.size > 1)
            originItems.sortBy { it.sortKey() }
        items = originItems
        notifyDataSetChanged()
    }

    fun refreshHotelList(cardType: CardType, isHashFilter: Boolean = true) {
        clearHotelList()
        val originItems = items ?: ArrayList<ListItem>()
        // With an empty filtered list and isHashFilter false, only the banners remain after
        // clearing.
        ASHotelListManager.getInstance().filteredAndSortedList.run {
            if (isNotEmpty()) originItems.addAll(convertToHotelListContentModel(this, cardType))
            else if (isHashFilter) {
                originItems.addItem<EmptyItem>(EmptyItem())
            }
        }
        if (originItems.size > 1)
            // sortBy is stable, so hotels with equal sort keys keep the manager's order.
            originItems.sortBy { it.sortKey() }
        items = originItems
        notifyDataSetChanged()
    }
}

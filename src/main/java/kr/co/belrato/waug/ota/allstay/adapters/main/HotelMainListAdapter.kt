/*
 * Builds the hotel main screen from separate sections for search, info, popular circle areas,
 * recent searches and banners, each drawn by its own delegate. The sections live in one items list
 * that is kept ordered by each item's sortKey(). putItems appends sections, while putSearchItem
 * and refreshRecentItem swap out the single search or recent-search section for a new one. The
 * recent delegate is handed a callback that takes every recent-search item out of the list.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main

import android.content.Context
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import filter.FilterActionType
import listitem.ListItem
import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO
import kr.co.belrato.waug.list.delegates.BannerListDelegate
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.HotelMainCircleAreasListDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.HotelMainInfoSectionListDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.HotelMainRecentListDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.HotelMainSearchListDelegate
import models.HotelMainSearchListModel
import allstay.RecentSearchItem

class HotelMainListAdapter(
    onClickSearchCell: (FilterActionType) -> Unit,
    onClickRecentItem: (ASRequiredFilterModel) -> Unit,
    onCouponDownload: (String) -> Unit,
    onClickBanner: (String, String) -> Unit,
    onPopularItemClick: (ASPopularAreaDTO) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    init {
        // Delegates are registered in this order, and the delegates manager uses the first one
        // whose view-type check accepts an item.
        delegatesManager
            .addDelegate(
                HotelMainSearchListDelegate(onClickSearchCell = onClickSearchCell)
            )
            .addDelegate(HotelMainInfoSectionListDelegate())
            .addDelegate(HotelMainCircleAreasListDelegate(onPopularItemClick))
            .addDelegate(HotelMainRecentListDelegate(onClickRecentItem = onClickRecentItem) {
                // Removes every RecentSearchItem and notifies each removal at the counter's value;
                // the counter advances for every visited element, removed or not.
                val iterator = items.iterator()
                var index = 0
                while (iterator.hasNext()) {
                    when (iterator.next()) {
                        is RecentSearchItem -> {
                            iterator.remove()
                            notifyItemRemoved(index)
                        }
                    }
                    index++
                }
            })
            .addDelegate(
                BannerListDelegate(
                    screenPaddingDp = 20f,
                    topMarginDp = 30f,
                    onCouponDownload = onCouponDownload,
                    onClickBanner = onClickBanner
                )
            )
    }

    // Replaces every item of type T with the given one and re-sorts; returns whether any was removed
    private inline fun <reified T : ListItem> ArrayList<ListItem>.addItem(item: ListItem): Boolean {
        // Unlike the hotel list version, this one also sorts, so callers get the list already
        // ordered; a true result means an item of type T was replaced.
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
        if (this.size > 1)
            this.sortBy { it.sortKey() }
        return hasItem
    }

    fun putItems(mainList: ArrayList<ListItem>) {
        // Each call appends; sections already present are kept, so the same section type can
        // appear twice if it is passed again.
        val originItems = items ?: ArrayList<ListItem>()
        originItems.addAll(mainList)
        if (originItems.size > 1)
            originItems.sortBy { it.sortKey() }
        items = originItems
        notifyDataSetChanged()
    }

    fun putSearchItem(filterModel: ASFilterModel) {
        val originItems = items ?: ArrayList<ListItem>()
        // A true result means a search section already existed and was replaced, so only position
        // 0 is refreshed, which assumes the search section sorts first; otherwise the whole list
        // is refreshed.
        with(originItems.addItem<HotelMainSearchListModel>(HotelMainSearchListModel(filterModel))) {
            items = originItems
            if (this)
                notifyItemChanged(0)
            else
                notifyDataSetChanged()
        }
    }

    fun refreshRecentItem(context: Context) {
        DataCacheManager.getInstance().getRecentAllStaySearchList(context).run {
            // An empty recent list leaves the items untouched, so a recent section shown earlier
            // stays on screen.
            if (isNotEmpty()) {
                val originItems = items ?: ArrayList<ListItem>()
                with(originItems.addItem<RecentSearchItem>(RecentSearchItem(this))) {
                    if (originItems.size > 1)
                        originItems.sortBy { it.sortKey() }
                    items = originItems
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        const val TYPE_SEARCH = 0
        const val TYPE_INFO_SECTION = 1
        const val TYPE_CIRCLE_POPULAR = 2
        const val TYPE_RECENT = 3
        const val TYPE_BANNER = 4
    }
}

/*
 * Builds the main-screen list by registering one AdapterDelegate per row model and keeping the
 * backing ArrayList sorted by each item's order. Rows arrive through putItems (bulk append),
 * putSearchItem (swap in the search row) and refresh (swap in the recent-stations row from
 * DataCacheManager), and each of these ends with a notify call. The recent delegate's remove
 * callback reads the same cache and drops the recent row once the cache is empty.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.main

import android.content.Context

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import mainmodels.RenbevanMainRecentModel
import mainmodels.RenbevanMainSearchModel

import listitem.ListItem

import station.RenbevanRecentStation

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.ota.renbevan.adapters.main.delegates.RenbevanMainBannerDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.main.delegates.RenbevanMainInfoDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.main.delegates.RenbevanMainRecentDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.main.delegates.RenbevanMainSearchDelegate
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel

/**
 * Shows the rows of the Renbevan main screen, each ListItem subclass routed to its delegate. Every
 * mutation re-sorts the list by order.
 */
class RenbevanMainListAdapter(
    context: Context,
    onClickSearchCell: (cell: RenbevanMainSearchDelegate.SearchCell) -> Unit,
    onCouponDownload: (content: String) -> Unit,
    onClickBanner: (title: String, eventId: String) -> Unit,
    onClickRecentRenbevanStation: (station: RenbevanRecentStation) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMore: (section: SectionDTO, title: String) -> Unit,
    onClickGoodsWishList: (goods: GoodsDTO, select: Boolean) -> Unit,
    onClickGoodsInSection: (section: SectionDTO, goods: GoodsDTO) -> Unit,
    onClickAccommodationWishList: (seq: Long, select: Boolean) -> Unit,
    onClickAccommodationInSection: (section: SectionDTO, data: AccommodationDTO) -> Unit,
): ListDelegationAdapter<ArrayList<ListItem>>() {

    /**
     * View type ids; in this file only TYPE_SEARCH is read, and putSearchItem passes its value 0
     * to notifyItemChanged as an adapter position.
     */
    companion object {
        const val TYPE_SEARCH = 0
        const val TYPE_RECENT = 1
        const val TYPE_BANNER = 2
        const val TYPE_SECTION = 3
        const val TYPE_INFO = 4
    }

    init {
        // The delegates manager gives each row to the first registered delegate whose
        // isForViewType accepts it, so registration order decides which wins if two delegates ever
        // match one item.
        delegatesManager.addDelegate(RenbevanMainSearchDelegate(onClickSearchCell))
            .addDelegate(RenbevanMainBannerDelegate(onCouponDownload = onCouponDownload, onClickBanner = onClickBanner))
            .addDelegate(RenbevanMainRecentDelegate(onClickRecentRenbevanStation) {
                // Drop the recent-stations row once no cached stations remain
                val cacheStations = DataCacheManager.getInstance().getRenbevanRecentStations(context)
                if (cacheStations.isEmpty()) {
                    (items ?: arrayListOf()).apply {
                        // Iterating over a toList() copy lets remove() edit the live list without
                        // a ConcurrentModificationException.
                        this.toList().forEach {
                            if (it is RenbevanMainRecentModel) {
                                remove(it)
                            }
                        }
                        // Reassigning matters when items was null, because apply then worked on a
                        // fresh list the adapter did not yet hold.
                        this@RenbevanMainListAdapter.items = this
                    }
                    notifyDataSetChanged()
                }
            })
            .addDelegate(
                SectionListDelegate(
                    onRequestSignIn,
                    onClickMore,
                    onClickGoodsWishList,
                    onClickGoodsInSection,
                    onClickAccommodationWishList,
                    onClickAccommodationInSection
                )
            )
            .addDelegate(RenbevanMainInfoDelegate())
    }

    /**
     * Replaces every row of type T with item, then re-sorts by order, and returns true only if
     * something was removed. For example, adding a new search row to [search(0), section(3)]
     * returns true and ends as [search(0), section(3)].
     */
    private inline fun <reified T : ListItem> ArrayList<ListItem>.addItem(item: ListItem): Boolean {
        val removeResult = this.removeAll { it is T }
        this.add(item)
        if (size > 1) this.sortBy { it.order }
        return removeResult
    }

    fun putItems(mainList: ArrayList<ListItem>) {
        // Appends without removing duplicates, so calling it twice with the same list shows every
        // row twice. A null items starts a new list.
        items = (this.items ?: arrayListOf()).apply {
            addAll(mainList)
            if (size > 1) this.sortBy { it.order }
        }
        notifyDataSetChanged()
    }

    fun putSearchItem(data: RequiredRenbevanDataModel) {
        val list = items ?: arrayListOf()
        val searchRemoveResult = list.addItem<RenbevanMainSearchModel>(RenbevanMainSearchModel(data))
        items = list
        if (searchRemoveResult) {
            // An existing search row was replaced, so a single-position change is sent instead of
            // a full rebind.
            notifyItemChanged(TYPE_SEARCH)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Re-reads recent stations from the cache. An empty cache adds nothing and leaves any recent
     * row already in the list in place.
     */
    fun refresh(context: Context) {
        items = (this.items ?: arrayListOf()).apply {
            DataCacheManager.getInstance().getRenbevanRecentStations(context).takeIf { it.isNotEmpty() }?.let {
                this.addItem<RenbevanMainRecentModel>(RenbevanMainRecentModel(it))
            }
            if (size > 1) this.sortBy { it.order }
        }
        notifyDataSetChanged()
    }

}

/*
 * Builds the main accommodation screen as one RecyclerView list from the search cell, popular-area
 * circles, recent accommodations, banners and content sections, with one delegate per row kind.
 * Each callback passed to the constructor goes to the delegate that raises it. putItems appends
 * rows and sorts them by sortOrder(). putSearchItem and refreshRecentItem replace the single row
 * of their type through addItem, so that row never appears twice. A wish toggle raised inside a
 * section is first written into every matching accommodation held by the list, and only then
 * forwarded.
 */
package kr.co.belrato.waug.ota.waus.adapters.main

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import filter.FilterActionType
import section.SectionListItem
import listitem.ListItem
import models.SearchListModel
import models.WausMainRecentListModel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.list.delegates.BannerListDelegate
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.adapters.main.delegates.WausMainCircleAreasListDelegate
import kr.co.belrato.waug.ota.waus.adapters.main.delegates.WausMainRecentListDelegate
import kr.co.belrato.waug.ota.waus.adapters.main.delegates.WausMainSearchListDelegate

class WausMainListAdapter(
    onClickSearchCell: (FilterActionType) -> Unit,
    onClickRecentAccommodation: (AccommodationDTO) -> Unit,
    onCouponDownload: (String) -> Unit,
    onClickBanner: (String, String) -> Unit,
    onPopularItemClick: (AccommodationAreaDTO) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMore: (SectionDTO, String) -> Unit,
    onClickGoodsWishList: (GoodsDTO, Boolean) -> Unit,
    onClickGoodsInSection: (SectionDTO, GoodsDTO) -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit,
    onClickAccommodationInSection: (SectionDTO, AccommodationDTO) -> Unit,
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    /**
     * putSearchItem passes TYPE_SEARCH to notifyItemChanged as an adapter position, so it
     * refreshes index 0.
     */
    companion object {
        const val TYPE_SEARCH = 0
        const val TYPE_CIRCLE_POPULAR = 1
        const val TYPE_RECENT = 2
        const val TYPE_BANNER = 3
        const val TYPE_SECTION = 4
    }

    /**
     * Delegates added without an explicit view type get consecutive numbers from 0 in the order
     * they are added, which here lines up with the TYPE_ constants.
     */
    init {
        delegatesManager
            .addDelegate(WausMainSearchListDelegate(onClickSearchCell = onClickSearchCell))
            .addDelegate(WausMainCircleAreasListDelegate(onPopularItemClick = onPopularItemClick))
            .addDelegate(
                WausMainRecentListDelegate(
                    onRequestSignIn = onRequestSignIn,
                    onClickAccommodation = onClickRecentAccommodation,
                    onClickAccommodationWishList = onClickAccommodationWishList
                )
            )
            .addDelegate(
                BannerListDelegate(
                    screenPaddingDp = 20f,
                    topMarginDp = 30f,
                    onCouponDownload = onCouponDownload,
                    onClickBanner = onClickBanner
                )
            )
            .addDelegate(
                SectionListDelegate(
                    onRequestSignIn = onRequestSignIn,
                    onClickMore = onClickMore,
                    onClickGoodsWishList = onClickGoodsWishList,
                    onClickGoodsInSection = onClickGoodsInSection,
                    onClickAccommodationWishList = {accommodationID, isWished ->
                        val affectedSet = items ?: arrayListOf()

                        // Keeps the wished state in sync wherever the same accommodation is shown
                        affectedSet
                            .filter { it is WausMainRecentListModel || it is SectionListItem }
                            .run {
                                // Only wish toggles coming from sections run this sync, because
                                // the recent delegate receives the constructor callback directly.
                                // Example: if accommodation 42 sits in the recent row and in two
                                // sections, all three DTOs get the new isWished and a single full
                                // refresh follows. With no match, nothing is redrawn, but the
                                // callback is still forwarded.
                                var isAffected = false

                                forEach {
                                    if (it is WausMainRecentListModel) {
                                        it.recentList.forEach { recentAccommodation ->
                                            if (recentAccommodation.id == accommodationID) {
                                                recentAccommodation.isWished = isWished
                                                isAffected = true
                                            }
                                        }
                                    } else if (it is SectionListItem) {
                                        it.section.accommodations.forEach { accommodation ->
                                            if (accommodation.id == accommodationID) {
                                                accommodation.isWished = isWished
                                                isAffected = true
                                            }
                                        }
                                    }
                                }

                                if (isAffected) {
                                    notifyDataSetChanged()
                                }
                            }

                        onClickAccommodationWishList(accommodationID, isWished)
                    },
                    onClickAccommodationInSection = onClickAccommodationInSection,
                )
            )
    }

    // Replaces every item of type T with the given item and keeps the list sorted; returns whether one was replaced
    private inline fun <reified T : ListItem> ArrayList<ListItem>.addItem(item: ListItem): Boolean {
        // The explicit iterator lets matching rows be removed during the scan. Every row of type T
        // is dropped, not just the first. Example: [Search, Banner] with T = SearchListModel
        // leaves [Banner], then the new row is added and sorted back in, and the call returns
        // true.
        val iterator = iterator()
        var isAffected = false

        while (iterator.hasNext()) {
            val listItem: ListItem = iterator.next()

            if (listItem is T) {
                iterator.remove()

                if (!isAffected) {
                    isAffected = true
                }
            }
        }

        add(item)

        // A list of one row is already in order, so sorting is skipped.
        if (size > 1) {
            sortBy { it.sortOrder() }
        }

        return isAffected
    }

    /**
     * Existing rows are kept, so calling this again with the same rows adds duplicates. When no
     * list is set yet, a new one is created and handed to setItems.
     */
    fun putItems(mainList: ArrayList<ListItem>) {
        (items ?: arrayListOf()).apply {
            addAll(mainList)

            if (size > 1) {
                sortBy { it.sortOrder() }
            }
        }.also(::setItems)

        notifyDataSetChanged()
    }

    fun putSearchItem(filterModel: WausFilterModel) {
        (items ?: arrayListOf()).apply {
            // True means an earlier search row was replaced, so the row count is unchanged.
            val isSearchAlreadyPutted = addItem<SearchListModel>(SearchListModel(filterModel))

            setItems(this)

            if (isSearchAlreadyPutted) {
                // The return exits putSearchItem itself, because apply is inline, so the full
                // refresh below is skipped.
                notifyItemChanged(TYPE_SEARCH)
                return
            }
        }

        notifyDataSetChanged()
    }

    fun refreshRecentItem(recentList: ArrayList<AccommodationDTO>) {
        // An empty list is ignored, so any recent row already shown stays as it was.
        if (recentList.isNotEmpty()) {
            (items ?: arrayListOf()).apply {
                addItem<WausMainRecentListModel>(WausMainRecentListModel(recentList))

                if (size > 1) {
                    sortBy { it.sortOrder() }
                }

                setItems(this)
            }

            notifyDataSetChanged()
        }
    }
}

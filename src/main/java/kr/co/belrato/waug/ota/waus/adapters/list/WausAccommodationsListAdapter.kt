/*
 * Shows Waus accommodation results in a two-column grid list, built from delegates for banners, an
 * empty placeholder, and agenda or grid cards. Callers add banners with putBannerItem and rebuild
 * results with refreshAccommodations or showEmptyItem. Each rebuild strips the previous
 * accommodation and empty rows but keeps banners, then re-sorts the whole list by sortKey. Result
 * data is pulled from the WausAccommodationsManager singleton rather than passed in. The card type
 * in the filter model decides whether results render full-width or two per row.
 */
package kr.co.belrato.waug.ota.waus.adapters.list

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.AccommodationAgendaCardListModel
import models.AccommodationGridCardListModel
import sharedmodels.BannersListModel as BannerItem
import empty.EmptyListModel
import listitem.ListItem
import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.list.delegates.AccommodationAgendaCardListDelegate
import kr.co.belrato.waug.list.delegates.AccommodationGridCardListDelegate
import kr.co.belrato.waug.list.delegates.BannerListDelegate
import kr.co.belrato.waug.list.delegates.ota.waus.list.WausListEmptyListDelegate
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsManager
import app.booking.model.ListLayout as CardType

class WausAccommodationsListAdapter(
    recyclerView: RecyclerView,
    code: String,
    onCouponDownload: (String) -> Unit,
    onClickBanner: (String, String) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit,
    onClickAccommodation: (AccommodationDTO) -> Unit,
    private val onChangeVisibleSortLayout: (Boolean) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {
    companion object {
        /**
         * These values are passed as viewType into the list models built below.
         */
        const val TYPE_BANNER = 0
        const val TYPE_EMPTY = 1
        const val TYPE_CONTENT = 2
    }

    init {
        delegatesManager.apply {
            addDelegate(
                BannerListDelegate(
                    screenPaddingDp = 20f,
                    topMarginDp = 30f,
                    onCouponDownload = onCouponDownload,
                    onClickBanner = onClickBanner
                )
            )
            addDelegate(
                WausListEmptyListDelegate(code = code)
            )
            addDelegate(
                AccommodationAgendaCardListDelegate(
                    isRealPrice = true,
                    onRequestSignIn = onRequestSignIn,
                    onClickAccommodationWishList = onClickAccommodationWishList,
                    onClickAccommodation = onClickAccommodation
                )
            )
            addDelegate(
                AccommodationGridCardListDelegate(
                    onRequestSignIn = onRequestSignIn,
                    onClickAccommodationWishList = onClickAccommodationWishList,
                    onClickAccommodation = onClickAccommodation
                )
            )
        }

        // There are two spans per row, and the lookup below decides for each item whether it fills
        // one span or both.
        val gridLayoutManager = GridLayoutManager(recyclerView.context, 2, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.setSpanSizeLookup(object :
            GridLayoutManager.SpanSizeLookup() {
            // Grid cards take one column, every other item spans both
            override fun getSpanSize(position: Int): Int {
                // When no items are set this yields null, which falls to the full-width case.
                val model = items?.get(position)
                return if (model is AccommodationGridCardListModel) 1 else 2
            }
        })
        recyclerView.layoutManager = gridLayoutManager
    }

    /**
     * Drops accommodation and empty rows but leaves banners in place.
     */
    fun clearAdapter() {
        clearAccommodations()
        notifyDataSetChanged()
    }

    /**
     * Removes every element of type T, then appends newItem at the end, and returns true if at
     * least one element was removed.
     */
    private inline fun <reified T : ListItem> ArrayList<ListItem>.addItem(newItem: ListItem): Boolean {
        var removeSuccess = false
        val iterator = iterator()
        while (iterator.hasNext()) {
            when (val item = iterator.next()) {
                is T -> {
                    iterator.remove()
                    removeSuccess = true
                }
            }
        }
        add(newItem)
        return removeSuccess
    }

    private fun clearAccommodations() {
        // When items is still null this iterates a temporary list, so nothing is removed and items
        // stays null.
        val iterator = (items ?: arrayListOf()).iterator()
        while (iterator.hasNext()) {
            when (val item = iterator.next()) {
                is EmptyListModel -> iterator.remove()
                is AccommodationAgendaCardListModel -> iterator.remove()
                is AccommodationGridCardListModel -> iterator.remove()
            }
        }
    }

    private fun convertToHotelListContentModel(
        items: List<AccommodationDTO>,
        filterModel: WausFilterModel,
        cardType: CardType
    ): ArrayList<ListItem> {
        val list = ArrayList<ListItem>()
        for (item in items) {
            list.add(
                when (cardType) {
                    CardType.Agenda -> AccommodationAgendaCardListModel(
                        accommodationDto = item,
                        filterModel = filterModel,
                        viewType = TYPE_CONTENT
                    )

                    else -> AccommodationGridCardListModel(
                        accommodationDto = item,
                        filterModel = filterModel,
                        viewType = TYPE_CONTENT
                    )
                }
            )
        }
        return list
    }

    fun refreshAccommodations(filterModel: WausFilterModel, isVisibleEmpty: Boolean = true) {
        clearAccommodations()
        val currentItems = items ?: arrayListOf()
        val data = WausAccommodationsManager.getInstance().getFilteredAndSortedList()
        // Each DTO becomes one card row, and the same filterModel is handed to every card.
        if (data.isNotEmpty()) {
            currentItems.addAll(
                convertToHotelListContentModel(
                    items = data,
                    filterModel = filterModel,
                    cardType = filterModel.cardType
                )
            )
        } else {
            // When isVisibleEmpty is false, an empty result adds no placeholder, so only banners,
            // if any, remain.
            if (isVisibleEmpty) {
                val newItem = EmptyListModel()
                currentItems.addItem<EmptyListModel>(newItem)
            }
        }
        // Reports to onChangeVisibleSortLayout whether results exist, and this also runs on the
        // empty path.
        onChangeVisibleSortLayout.invoke(data.isNotEmpty())
        if (currentItems.size > 1) {
            // Sorting after the additions puts banners and results into sortKey order, whatever
            // position they were appended at.
            currentItems.sortBy { it.sortKey() }
        }
        // Reassigning items lets the first call, made while items was null, install the new list.
        items = currentItems
        notifyDataSetChanged()
    }

    fun putBannerItem(banners: List<BannerEntity>) {
        val currentItems = items ?: arrayListOf()
        // Each call adds another banner row, and earlier banner rows are not replaced.
        currentItems.add(0, BannerItem(banners, TYPE_BANNER))
        if (currentItems.size > 1) {
            currentItems.sortBy { it.sortKey() }
        }
        items = currentItems
        notifyItemInserted(0)
    }

    fun showEmptyItem() {
        clearAccommodations()
        val currentItems = items ?: arrayListOf()
        val newItem = EmptyListModel()
        // Unlike refreshAccommodations, this adds the placeholder unconditionally and never
        // invokes onChangeVisibleSortLayout.
        currentItems.addItem<EmptyListModel>(newItem)
        if (currentItems.size > 1) {
            currentItems.sortBy { it.sortKey() }
        }
        items = currentItems
        notifyDataSetChanged()
    }
}

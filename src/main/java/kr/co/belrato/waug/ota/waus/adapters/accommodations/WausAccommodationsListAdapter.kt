/*
 * Shows an accommodation list as a RecyclerView made of four row kinds (banner, header, empty
 * placeholder and accommodation cards), each drawn by its own delegate registered in init. The
 * public methods all edit one shared ArrayList of WausAccommodationsListModel in place, then sort
 * it by each model's order so rows keep their relative positions, and finally notify the
 * RecyclerView. clearAccommodations strips header, empty and content rows but keeps banners, so
 * refreshHotelList and showEmptyItem rebuild the list around any banner already present. The
 * constructor callbacks are handed straight to the delegates and are not called here.
 */
package kr.co.belrato.waug.ota.waus.adapters.accommodations

import android.app.Activity
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.model.internal.banners.InBannerItemModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListBannerModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListContentModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListEmptyModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListHeaderModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListModel
import kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates.WausAccommodationsListBannerDelegate
import kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates.WausAccommodationsListContentDelegate
import kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates.WausAccommodationsListEmptyDelegate
import kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates.WausAccommodationsListHeaderDelegate
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsManager

class WausAccommodationsListAdapter(
    activity: Activity,
    code: String,
    onCouponDownload: (String) -> Unit,
    onChangeSortAndFilter: () -> Unit,
    onRequestSignIn: () -> Unit,
    onClickAccommodation: (WAccommodationModel) -> Unit
) :
    ListDelegationAdapter<ArrayList<WausAccommodationsListModel>>() {

    init {
        // Each delegate's isForViewType tests for one model class, so every item in the list is
        // matched to its view type by its runtime class.
        delegatesManager
            .addDelegate(
                WausAccommodationsListBannerDelegate(
                    activity,
                    code,
                    onCouponDownload
                )
            )
            .addDelegate(
                WausAccommodationsListHeaderDelegate(
                    activity,
                    onChangeSortAndFilter
                )
            )
            .addDelegate(
                WausAccommodationsListEmptyDelegate(
                    code
                )
            )
            .addDelegate(
                WausAccommodationsListContentDelegate(
                    activity,
                    onRequestSignIn,
                    onClickAccommodation
                )
            )
    }

    // Removes every item of type T, then appends [item]; returns whether anything was removed.
    private inline fun <reified T : WausAccommodationsListModel?> ArrayList<WausAccommodationsListModel>.addItem(
        item: WausAccommodationsListModel
    ): Boolean {
        var isRemoved = false

        val iterator = this.iterator()
        while (iterator.hasNext()) {
            val value: WausAccommodationsListModel = iterator.next()
            // T is reified, so this is a real runtime type check; for example, with T =
            // WausAccommodationsListHeaderModel, every header already in the list is dropped, so
            // the list never ends up with two headers.
            if (value is T) {
                iterator.remove()
                if (!isRemoved) {
                    isRemoved = true
                }
            }
        }

        // The new item goes at the end; callers sort by order afterwards to put it in place.
        this.add(item)

        return isRemoved
    }

    private fun clearAccommodations() {
        // When items is still null this edits a new empty list that is thrown away, so there is
        // nothing to clear.
        val originItems: ArrayList<WausAccommodationsListModel> =
            this.items ?: arrayListOf()

        val iterator = originItems.iterator()
        while (iterator.hasNext()) {
            val value: WausAccommodationsListModel = iterator.next()
            if (value is WausAccommodationsListHeaderModel) {
                iterator.remove()
            }
            if (value is WausAccommodationsListEmptyModel) {
                iterator.remove()
            }
            if (value is WausAccommodationsListContentModel) {
                iterator.remove()
            }
        }
    }

    /**
     * Wraps each accommodation together with the same filterModel, keeping the input order, so
     * each card row is drawn with the filter that was active when the list was built.
     */
    private fun List<WAccommodationModel>.convertToHotelListContentModel(filterModel: WausFilterModel): ArrayList<WausAccommodationsListContentModel> {
        val items: ArrayList<WausAccommodationsListContentModel> =
            arrayListOf()
        for (accommodation: WAccommodationModel in this) {
            val listContentModel = WausAccommodationsListContentModel(
                accommodation, filterModel
            )
            items.add(listContentModel)
        }
        return items
    }

    fun clearAdapter() {
        // Banner rows stay; a full data-set change is signalled because rows may be removed from
        // any position.
        clearAccommodations()
        notifyDataSetChanged()
    }

    fun putBannerItem(bannerItems: ArrayList<InBannerItemModel>) {
        val originItems: ArrayList<WausAccommodationsListModel> =
            this.items ?: arrayListOf()

        // Each call inserts one more banner model. Earlier banners are not removed here, unlike
        // header and empty rows, which go through addItem.
        originItems.add(
            0,
            WausAccommodationsListBannerModel(
                bannerItems
            )
        )
        if (originItems.size > 1) {
            originItems.sortBy { it.order }
        }

        // Reassigning items matters when the list was null, because the new list only becomes the
        // adapter's data here.
        this.items = originItems

        // Only a single insertion at 0 is signalled, so the RecyclerView's view of the list stays
        // right only if the banner ends up first after sorting.
        this.notifyItemInserted(0)
    }

    fun refreshHotelList(filterModel: WausFilterModel, isShowEmptyItemIfNeed: Boolean = true) {
        // Clearing first means that calling this again does not stack old headers or cards on top
        // of the new ones.
        clearAccommodations()

        val originItems: ArrayList<WausAccommodationsListModel> =
            this.items ?: arrayListOf()

        // The manager's filtered and sorted list is run through toJsonString and then
        // toModel(WAccommodationModel::class.java), so the rows hold the values this conversion
        // returns.
        val accommodations = WausAccommodationsManager.getInstance().getFilteredAndSortedList().map { it.toJsonString().toModel(WAccommodationModel::class.java) }
        val headerItem = WausAccommodationsListHeaderModel(filterModel)
        originItems.addItem<WausAccommodationsListHeaderModel>(headerItem)

        // Example: with a banner already present and three accommodations, the list becomes
        // banner, header and three cards, five rows in all. With none and isShowEmptyItemIfNeed
        // true it becomes banner, header and empty. With the flag false it becomes just banner and
        // header.
        if (accommodations.isNotEmpty()) {
            val accommodationsItems: ArrayList<WausAccommodationsListContentModel> =
                accommodations.convertToHotelListContentModel(filterModel)
            originItems.addAll(accommodationsItems)
        } else {
            if (isShowEmptyItemIfNeed) {
                val emptyItem = WausAccommodationsListEmptyModel()
                originItems.addItem<WausAccommodationsListEmptyModel>(emptyItem)
            }
        }
        // sortBy is stable, so cards that share one order value keep the manager's sorting.
        if (originItems.size > 1) {
            originItems.sortBy { it.order }
        }

        this.items = originItems

        this.notifyDataSetChanged()
    }

    /**
     * Builds the same header-plus-empty layout as refreshHotelList does for an empty result,
     * without asking the manager for accommodations.
     */
    fun showEmptyItem(filterModel: WausFilterModel) {
        clearAccommodations()

        val originItems: ArrayList<WausAccommodationsListModel> =
            this.items ?: arrayListOf()

        val headerItem = WausAccommodationsListHeaderModel(filterModel)
        originItems.addItem<WausAccommodationsListHeaderModel>(headerItem)

        val emptyItem = WausAccommodationsListEmptyModel()
        originItems.addItem<WausAccommodationsListEmptyModel>(emptyItem)

        if (originItems.size > 1) {
            originItems.sortBy { it.order }
        }

        this.items = originItems

        this.notifyDataSetChanged()
    }
}

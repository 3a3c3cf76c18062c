/*
 * Builds and updates the ordered section list for an accommodation detail screen. putItems
 * assembles the price, description, location, facilities, reviews and nearby sections from one
 * AccommodationDetailDTO, while putNearAccommodations, putNearGoods and putPriceList patch single
 * sections into the current list. Every update reorders the list by each item's sortOrder, so
 * insertion order only matters for ties, and then triggers a full notifyDataSetChanged rebind.
 * Click and sign-in callbacks passed to the constructor are routed to the delegates that render
 * the matching item types.
 */
package kr.co.belrato.waug.ota.waus.adapters.details

import android.content.Context

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import models.DescriptionItem
import models.DetailItem
import models.FacilitiesItem
import models.LocationItem
import models.NearAccommodationsItem
import models.NearGoodsItem
import models.PriceCellItem
import models.PriceEmptyItem
import models.PriceHeaderItem
import models.ReviewsItem

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getAttrs
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailDescriptionDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailFacilitiesDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailLocationDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailNearAccommodationsDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailNearGoodsDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailPriceCellDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailPriceEmptyDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailPriceHeaderDelegate
import kr.co.belrato.waug.ota.waus.adapters.details.delegates.WADetailReviewsDelegate

class WADetailListAdapter(
    filterModel: WausFilterModel,
    onClickCheckInOut: () -> Unit,
    onClickRoomInfo: () -> Unit,
    onClickRoomDetail: (AccommodationPriceDTO) -> Unit,
    onClickRoom: (AccommodationPriceDTO) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickGoods: (GoodsDTO) -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit,
    onClickAccommodation: (AccommodationDTO) -> Unit,
    onClickLikeBtn: (CommentDTO) -> Unit,
    onClickReport: (Long) -> Unit,
) : ListDelegationAdapter<ArrayList<DetailItem>>() {
    init {
        // Registers one delegate per DetailItem kind and hands each only the callbacks its section
        // uses; onRequestSignIn is shared by the reviews and both nearby sections.
        delegatesManager
            .addDelegate(
                WADetailPriceHeaderDelegate(
                    filterModel, onClickCheckInOut, onClickRoomInfo
                )
            )
            .addDelegate(
                WADetailPriceCellDelegate(
                    filterModel, onClickRoomDetail, onClickRoom
                )
            )
            .addDelegate(WADetailPriceEmptyDelegate())
            .addDelegate(WADetailDescriptionDelegate())
            .addDelegate(WADetailLocationDelegate())
            .addDelegate(WADetailFacilitiesDelegate())
            .addDelegate(
                WADetailReviewsDelegate(
                    onRequestSignIn, onClickLikeBtn, onClickReport
                )
            )
            .addDelegate(
                WADetailNearAccommodationsDelegate(
                    onRequestSignIn, onClickAccommodationWishList, onClickAccommodation
                )
            )
            .addDelegate(
                WADetailNearGoodsDelegate(
                    onRequestSignIn, onClickWishList, onClickGoods
                )
            )
    }

    // Replaces every item of type T with the given item and re-sorts; returns whether anything was replaced.
    private inline fun <reified T : DetailItem> ArrayList<DetailItem>.addItem(item: DetailItem): Boolean {
        // removeAll yields true when at least one T was present, and also keeps that boolean as
        // the result while the add and sort run as side effects. For example, in [header, cell,
        // oldNear], adding a new NearAccommodationsItem removes oldNear, appends the new item and
        // lets the sort move it back to its sortOrder slot.
        return removeAll { it is T }.also {
            add(item)
            if (size > 1) {
                sortBy { it.sortOrder }
            }
        }
    }

    /**
     * Drops every item of type T without adding a replacement; a list holding no T is left
     * unchanged.
     */
    private inline fun <reified T : DetailItem> ArrayList<DetailItem>.removeItem() {
        removeAll { it is T }
    }

    fun putItems(
        context: Context,
        accommodationDetail: AccommodationDetailDTO
    ) {
        ArrayList<DetailItem>().apply {
            add(PriceHeaderItem())

            // With no prices, a single placeholder built from the classification's service value
            // takes the place of the cells.
            if (accommodationDetail.prices.isEmpty()) {
                add(PriceEmptyItem(accommodationDetail.classification.service))
            } else {
                // One cell per price; because sortBy is stable, cells that share a sortOrder stay
                // in the order of prices.
                for (item in accommodationDetail.prices) {
                    add(PriceCellItem(item))
                }
            }

            add(DescriptionItem(accommodationDetail))

            add(LocationItem(accommodationDetail))

            // The facilities section appears only when getAttrs yields at least one attribute for
            // this context.
            if (accommodationDetail.details.getAttrs(context).isNotEmpty()) {
                add(FacilitiesItem(accommodationDetail))
            }

            // Reviews are shown only when comment data is present; a null value skips the section.
            accommodationDetail.commentsDetailData?.let {
                add(ReviewsItem(accommodationDetail.id, it))
            }

            if (accommodationDetail.nearAccommodations.isNotEmpty()) {
                add(NearAccommodationsItem(accommodationDetail.nearAccommodations))
            }

            if (accommodationDetail.nearGoods.isNotEmpty()) {
                add(NearGoodsItem(accommodationDetail.nearGoods))
            }

            if (size > 1) {
                sortBy { it.sortOrder }
            }

            // The freshly built list replaces any previous items entirely, so sections patched in
            // earlier by the methods below are discarded.
            items = this

            notifyDataSetChanged()
        }
    }

    fun putNearAccommodations(nearAccommodations: List<AccommodationDTO>) {
        // Falls back to an empty list when putItems has not yet run, so the nearby section can end
        // up as the only item.
        val list = items ?: ArrayList()

        val item = NearAccommodationsItem(nearAccommodations)

        list.addItem<NearAccommodationsItem>(item)

        if (list.size > 1) {
            list.sortBy { it.sortOrder }
        }

        items = list

        notifyDataSetChanged()
    }

    fun putNearGoods(
        nearGoods: ArrayList<GoodsDTO>
    ) {
        // Uses the same patching path as putNearAccommodations; an existing NearGoodsItem is
        // replaced rather than duplicated.
        val list = items ?: ArrayList()

        val item = NearGoodsItem(nearGoods)

        list.addItem<NearGoodsItem>(item)

        if (list.size > 1) {
            list.sortBy { it.sortOrder }
        }

        items = list

        notifyDataSetChanged()
    }

    fun putPriceList(
        accommodationDetail: AccommodationDetailDTO
    ) {
        val list = items ?: ArrayList()

        // Price state is rebuilt from scratch: empty and cell items are removed first, so
        // switching between having prices and having none never leaves both kinds behind.
        list.removeItem<PriceEmptyItem>()

        list.removeItem<PriceCellItem>()

        val item = PriceHeaderItem()

        // The header is replaced, not duplicated; with no header present it is simply appended.
        list.addItem<PriceHeaderItem>(item)

        if (accommodationDetail.prices.isEmpty()) {
            val empty = PriceEmptyItem(accommodationDetail.classification.service)

            // The earlier removal means this addItem call finds nothing to replace and only
            // appends.
            list.addItem<PriceEmptyItem>(empty)
        } else {
            for (cellItem in accommodationDetail.prices) {
                // Cells are appended at the end and placed by the sort below; for example,
                // [header, description] plus two prices becomes [header, cell, cell, description]
                // if cells sort between those two.
                list.add(PriceCellItem(cellItem))
            }
        }

        if (list.size > 1) {
            list.sortBy { it.sortOrder }
        }

        items = list

        // Positions of all later sections can shift with the cell count, so the whole list is
        // rebound.
        notifyDataSetChanged()
    }
}

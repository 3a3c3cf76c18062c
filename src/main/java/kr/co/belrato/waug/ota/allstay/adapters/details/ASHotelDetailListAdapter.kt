/*
 * Builds the hotel detail screen as one list of typed sections, each drawn by its own adapter
 * delegate registered in init. putItems replaces the whole list. putPriceList, putNearHotels and
 * putNearGoods each swap a single section type in the current list through addItem and removeItem,
 * then re-sort the list by sortOrder. Every update ends in a full notifyDataSetChanged.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoListAttrGroupDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoListDescriptionDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoListLocationDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoListLowestPriceDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoListNearGoodsDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoListNearHotelsDelegate
import kr.co.belrato.waug.ota.allstay.adapters.details.delegates.ASHotelDetailInfoLowestPriceEmptyDelegate

import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListAttrGroupModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListDescriptionModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListLocationModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListLowestPriceModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListNearGoodsModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListNearHotelsModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoLowestPriceEmptyModel

/**
 * The constructor values are only forwarded to delegates. The price callbacks and rooms go to the
 * lowest-price delegate, and the sign-in and wish-list callbacks go to the near-goods delegate.
 * filterModel goes to both the lowest-price and the near-hotels delegates.
 */
class ASHotelDetailListAdapter(
    filterModel: ASFilterModel,
    rooms: List<ASHotelDetailDTO.ASHotelRoomModel>,
    onClickCheckInOut: () -> Unit,
    onClickRoomInfo: () -> Unit,
    onRoomClick: (item: ASPriceDTO) -> Unit,
    onRoomDetailClick: (item: ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
    onClickHotelDetailPriceList: () -> Unit,
    onRequestSignIn: () -> Unit,
    onClickWishList: (goodsDTO: GoodsDTO, position: Boolean) -> Unit
) : ListDelegationAdapter<ArrayList<ASHotelDetailInfoListItem>>() {

    /**
     * Removes every item of type T from list, appends item, and sorts by sortOrder when more than
     * one item is left. It returns true if any T was removed. For example, when a lowest-price
     * model is already present, passing a new one drops the old one, so the section never appears
     * twice.
     */
    private inline fun <reified T : ASHotelDetailInfoListItem> addItem(
        list: ArrayList<ASHotelDetailInfoListItem>,
        item: ASHotelDetailInfoListItem
    ): Boolean {
        var deleted = false
        // filter builds a separate list first, so removing from list inside forEach does not
        // change the collection being iterated.
        list.filter {
            it is T
        }.forEach {
            deleted = true
            list.remove(it)
        }
        list.add(item)
        if (list.size > 1) list.sortBy { it.sortOrder() }
        return deleted
    }

    /**
     * Removes every item of type T and leaves the rest of the list, including its order,
     * unchanged.
     */
    private inline fun <reified T : ASHotelDetailInfoListItem> removeItem(
        list: ArrayList<ASHotelDetailInfoListItem>,
    ) {
        var deleted = false
        list.filter {
            it is T
        }.forEach {
            if (!deleted) deleted = true
            list.remove(it)
        }
    }

    init {
        delegatesManager
            .addDelegate(
                ASHotelDetailInfoListLowestPriceDelegate(
                    filterModel,
                    rooms,
                    onClickCheckInOut,
                    onClickRoomInfo,
                    onRoomClick,
                    onRoomDetailClick,
                    onClickHotelDetailPriceList
                )
            )
            .addDelegate(ASHotelDetailInfoLowestPriceEmptyDelegate())
            .addDelegate(ASHotelDetailInfoListDescriptionDelegate())
            .addDelegate(ASHotelDetailInfoListLocationDelegate())
            .addDelegate(ASHotelDetailInfoListAttrGroupDelegate())
            .addDelegate(ASHotelDetailInfoListNearHotelsDelegate(filterModel))
            .addDelegate(ASHotelDetailInfoListNearGoodsDelegate(onRequestSignIn, onClickWishList))
    }

    fun putItems(
        priceList: ArrayList<ASPriceDTO>,
        hotelDetailModel: ASHotelDetailDTO,
        nearHotels: List<ASHotelDTO>,
        nearGoods: List<GoodsDTO>
    ) {
        // Sections are added in a fixed order and are not sorted here, unlike in the
        // single-section updates.
        val list = ArrayList<ASHotelDetailInfoListItem>()
        list.add(ASHotelDetailInfoListLowestPriceModel(priceList))
        // The empty-price section is added only when the price list is empty, so in that case both
        // price models appear together.
        if (priceList.isEmpty()) list.add(ASHotelDetailInfoLowestPriceEmptyModel())
        list.add(ASHotelDetailInfoListDescriptionModel(hotelDetailModel.description))
        list.add(
            ASHotelDetailInfoListLocationModel(
                hotelDetailModel.name,
                hotelDetailModel.address,
                hotelDetailModel.latitude,
                hotelDetailModel.longitude
            )
        )
        list.add(ASHotelDetailInfoListAttrGroupModel(hotelDetailModel.attribute.values.toTypedArray()))
        // The nearby hotels and goods sections are left out entirely when their lists are empty.
        if (nearHotels.isNotEmpty()) {
            list.add(ASHotelDetailInfoListNearHotelsModel(nearHotels))
        }
        if (nearGoods.isNotEmpty()) {
            list.add(ASHotelDetailInfoListNearGoodsModel(nearGoods))
        }
        items = list
        notifyDataSetChanged()
    }

    fun putPriceList(priceList: ArrayList<ASPriceDTO>) {
        // When items is set, that same list is changed in place. When it is null, a new list
        // starts with only the sections added here.
        val list = items ?: ArrayList()
        addItem<ASHotelDetailInfoListLowestPriceModel>(
            list,
            ASHotelDetailInfoListLowestPriceModel(priceList)
        )
        // Keeps the empty-price section in step with the new prices, so it is present only while
        // the price list is empty.
        if (priceList.isEmpty()) {
            addItem<ASHotelDetailInfoLowestPriceEmptyModel>(list, ASHotelDetailInfoLowestPriceEmptyModel())
        } else {
            removeItem<ASHotelDetailInfoLowestPriceEmptyModel>(list)
        }
        // addItem already sorted the list, but this sort also covers the removeItem path, which
        // does not sort.
        list.sortBy { it.sortOrder() }
        items = list
        notifyDataSetChanged()
    }

    fun putNearHotels(nearHotels: ArrayList<ASHotelDTO>) {
        val list = items ?: ArrayList()
        // Unlike putItems, this adds the section even when nearHotels is empty.
        addItem<ASHotelDetailInfoListNearHotelsModel>(list, ASHotelDetailInfoListNearHotelsModel(nearHotels))
        list.sortBy { it.sortOrder() }
        items = list
        notifyDataSetChanged()
    }

    fun putNearGoods(nearGoods: List<GoodsDTO>) {
        val list = items ?: ArrayList()
        // Also replaces any existing near-goods section and, like putNearHotels, keeps the section
        // even for an empty list.
        addItem<ASHotelDetailInfoListNearGoodsModel>(list, ASHotelDetailInfoListNearGoodsModel(nearGoods))
        list.sortBy { it.sortOrder() }
        items = list
        notifyDataSetChanged()
    }
}

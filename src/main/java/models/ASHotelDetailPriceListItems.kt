package models

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.delegates.detail.prices.ASHotelDetailPriceListModel
import kr.co.belrato.waug.ota.allstay.adapters.details.prices.ASHotelDetailPriceListAdapter

/**
 * One row of the AllStay price list. [sortOrder] places it (lower first), with the same TYPE_
 * order as the older ASHotelDetailPriceListModel rows: the header, the empty notice, then the
 * prices or price groups.
 */
sealed class ASHotelDetailPriceListItem(val sortOrder: Int)

/** The grouping toggles and attribute filters; their checked flags are changed in place. */
class ASHotelDetailPriceListHeaderModel(
    val roomAttrList: ArrayList<ASHotelDetailPriceListAdapter.RoomAttr>
) : ASHotelDetailPriceListItem(ASHotelDetailPriceListModel.TYPE_HEADER)

/** Shown when no price is left to list. */
class EmptyModel : ASHotelDetailPriceListItem(ASHotelDetailPriceListModel.TYPE_PRICE_EMPTY)

/** A single price. */
class ASHotelDetailPriceListPriceModel(val price: ASPriceDTO) :
    ASHotelDetailPriceListItem(ASHotelDetailPriceListModel.TYPE_PRICE)

/** The prices of one room name or one channel, cheapest first; folded, only the first shows. */
class ASHotelDetailPriceListPriceGroupModel(
    val rooms: ArrayList<ASPriceDTO>,
    var isFolded: Boolean = true
) : ASHotelDetailPriceListItem(ASHotelDetailPriceListModel.TYPE_PRICE_GROUP)

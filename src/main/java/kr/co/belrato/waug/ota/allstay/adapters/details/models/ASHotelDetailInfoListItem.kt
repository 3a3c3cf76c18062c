package kr.co.belrato.waug.ota.allstay.adapters.details.models

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.delegates.detail.ASHotelDetailListModel

/**
 * One section of the hotel detail list. sortOrder is the section's fixed place in the list, the
 * same TYPE_ order the older ASHotelDetailListModel rows use, so each kind has its own value.
 */
sealed interface ASHotelDetailInfoListItem {
    fun sortOrder(): Int
}

/**
 * The whole price list as one section, not one row per price.
 */
class ASHotelDetailInfoListLowestPriceModel(private val priceList: ArrayList<ASPriceDTO>) : ASHotelDetailInfoListItem {
    fun prices(): ArrayList<ASPriceDTO> = priceList

    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_LOWEST_PRICE
}

/**
 * Carries no data; it only marks that there is no price to show.
 */
class ASHotelDetailInfoLowestPriceEmptyModel : ASHotelDetailInfoListItem {
    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_LOWEST_PRICE_EMPTY
}

/**
 * The hotel description, as HTML.
 */
class ASHotelDetailInfoListDescriptionModel(private val description: String) : ASHotelDetailInfoListItem {
    fun html(): String = description

    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_DESCRIPTION
}

/**
 * Name, address and coordinates travel together as a single location section.
 */
class ASHotelDetailInfoListLocationModel(
    private val name: String,
    private val address: String,
    private val latitude: Double,
    private val longitude: Double
) : ASHotelDetailInfoListItem {
    fun name(): String = name

    fun address(): String = address

    fun latitude(): Double = latitude

    fun longitude(): Double = longitude

    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_LOCATION
}

/**
 * Holds the attribute groups as an array.
 */
class ASHotelDetailInfoListAttrGroupModel(
    private val groups: Array<ASHotelDetailDTO.ASHotelAttributeGroupModel>
) : ASHotelDetailInfoListItem {
    fun items(): Array<ASHotelDetailDTO.ASHotelAttributeGroupModel> = groups

    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_ATTRS
}

/**
 * The nearby hotels share one section that holds the whole list.
 */
class ASHotelDetailInfoListNearHotelsModel(val hotels: List<ASHotelDTO>) : ASHotelDetailInfoListItem {
    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_NEAR_HOTELS
}

/**
 * The nearby goods form one section rather than one row per item.
 */
class ASHotelDetailInfoListNearGoodsModel(val goods: List<GoodsDTO>) : ASHotelDetailInfoListItem {
    override fun sortOrder(): Int = ASHotelDetailListModel.TYPE_NEAR_GOODS
}

/*
 * Pairs one hotel suggestion item with its list of hotels as an area detail item ordered
 * TYPE_HOTEL.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel

data class AreaDetailHotelModel(
    val hotelCode: ASSimpleSuggestItemModel,
    val data: ArrayList<ASHotelModel>
) : AreaDetailModel(TYPE_HOTEL)

/*
 * Hotel list row that wraps one ASHotelModel and is tagged with TYPE_CONTENT (3).
 */
package kr.co.belrato.waug.model.allstay.delegates.hotellist

import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel

class ASHotelListContentModel(
    val hotelModel: ASHotelModel
) : ASHotelListModel(TYPE_CONTENT)

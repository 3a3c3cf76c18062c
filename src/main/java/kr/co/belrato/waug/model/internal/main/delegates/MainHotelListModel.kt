/*
 * Pairs a nullable hotel code with a hotel list as a MainModel whose order is 8 (TYPE_HOTELS),
 * with identity equality.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel

class MainHotelListModel(val hotelCode: ASSimpleSuggestItemModel?, val data: ArrayList<ASHotelModel>) :
    MainModel(8)

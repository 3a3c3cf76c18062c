/*
 * Groups a parent suggestion entry with the hotel list delivered alongside it.
 */
package kr.co.belrato.waug.model.allstay.hotels

import java.util.ArrayList

class ASHotelsDataModel {
    val parent: ASSuggestInfoModel = ASSuggestInfoModel()
    val hotels: ArrayList<ASHotelModel> = ArrayList()
}

package kr.co.belrato.waug.model.allstay.hotels

import kr.co.belrato.waug.retofit.allstay.ASLocationType

/**
 * Groups hotels under one location; type stays CITY when no value is set.
 */
class ASFeaturedHotelsDataModel {
    var type: ASLocationType = ASLocationType.CITY
    var code: String = ""
    var name: String = ""
    val hotels: ArrayList<ASHotelModel> = arrayListOf()
}

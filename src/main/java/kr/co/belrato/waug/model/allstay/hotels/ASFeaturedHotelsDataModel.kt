/*
 * Groups the featured hotels for one location, identified by a location type, code and name; the
 * type starts as CITY and the strings start empty until filled.
 */
package kr.co.belrato.waug.model.allstay.hotels

import search.SearchType as ASLocationType

class ASFeaturedHotelsDataModel {
    var type: ASLocationType = ASLocationType.CITY
    var code: String = ""
    var name: String = ""
    val hotels: ArrayList<ASHotelModel> = arrayListOf()
}

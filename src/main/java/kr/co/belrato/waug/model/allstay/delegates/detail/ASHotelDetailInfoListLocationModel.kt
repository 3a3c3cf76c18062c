/*
 * Carries a name, address, latitude and longitude together as one TYPE_LOCATION list row.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

class ASHotelDetailInfoListLocationModel(val name: String, val address: String, val latitude: Double, val longitude: Double) : ASHotelDetailListModel(TYPE_LOCATION)

/*
 * Wraps a list of ASHotelModel items as one list row tagged TYPE_NEAR_HOTELS.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

import java.util.ArrayList

import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel

class ASHotelDetailInfoListNearHotelsModel(val items: ArrayList<ASHotelModel>) : ASHotelDetailListModel(TYPE_NEAR_HOTELS)

/*
 * Wraps the room attribute list of ASHotelDetailPriceListAdapter as one price-list row tagged
 * TYPE_HEADER.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail.prices

import java.util.ArrayList

import kr.co.belrato.waug.ota.allstay.adapters.details.prices.ASHotelDetailPriceListAdapter

class ASHotelDetailPriceListHeaderModel(val roomAttrList: ArrayList<ASHotelDetailPriceListAdapter.RoomAttr>) : ASHotelDetailPriceListModel(TYPE_HEADER)

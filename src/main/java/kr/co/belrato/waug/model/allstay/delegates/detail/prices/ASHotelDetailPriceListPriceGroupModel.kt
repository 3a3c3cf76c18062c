/*
 * Groups several price models into one TYPE_PRICE_GROUP row whose mutable isCollapsed flag starts
 * as true.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail.prices

import java.util.ArrayList

import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel

class ASHotelDetailPriceListPriceGroupModel(val priceList: ArrayList<ASPriceModel>, var isCollapsed: Boolean = true) : ASHotelDetailPriceListModel(TYPE_PRICE_GROUP)

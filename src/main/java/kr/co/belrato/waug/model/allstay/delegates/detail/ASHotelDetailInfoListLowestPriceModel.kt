/*
 * Wraps a list of price models as one list row tagged TYPE_LOWEST_PRICE.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

import java.util.ArrayList

import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel

class ASHotelDetailInfoListLowestPriceModel(val priceList: ArrayList<ASPriceModel>) : ASHotelDetailListModel(TYPE_LOWEST_PRICE)

/*
 * Wraps a single price model as one price-list row tagged TYPE_PRICE.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail.prices

import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel

class ASHotelDetailPriceListPriceModel(val priceModel: ASPriceModel) : ASHotelDetailPriceListModel(TYPE_PRICE)

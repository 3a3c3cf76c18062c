/*
 * Marks an empty price row that carries nothing but TYPE_PRICE_EMPTY.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail.prices

class ASHotelDetailPriceListPriceEmptyModel : ASHotelDetailPriceListModel(TYPE_PRICE_EMPTY)

/*
 * Marks an empty lowest-price row that carries no data beyond TYPE_LOWEST_PRICE_EMPTY.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

class ASHotelDetailInfoListLowestPriceEmptyModel : ASHotelDetailListModel(TYPE_LOWEST_PRICE_EMPTY)

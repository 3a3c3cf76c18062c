/*
 * Detail row for a missing lowest price, keeping the service string.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

class WADetailListPriceEmptyModel(val service: String) : WADetailListModel(TYPE_LOWEST_PRICE_EMPTY)

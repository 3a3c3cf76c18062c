/*
 * Price header row with no data beyond its TYPE_PRICE_HEADER order.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

class WADetailListPriceHeaderModel : WADetailListModel(TYPE_PRICE_HEADER)

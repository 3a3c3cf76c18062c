/*
 * Detail row for one price entry, ordered TYPE_PRICE_CELL.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.waus.WPriceModel

class WADetailListPriceCellModel(val price: WPriceModel) : WADetailListModel(TYPE_PRICE_CELL)

/*
 * Base type for price-list rows, whose subclasses pass one of four distinct constants, 0 to 3, as
 * order.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail.prices

open class ASHotelDetailPriceListModel(val order: Int) {
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_PRICE_EMPTY = 1
        const val TYPE_PRICE = 2
        const val TYPE_PRICE_GROUP = 3
    }
}

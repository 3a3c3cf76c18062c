/*
 * Base type for the hotel detail list rows, which the companion constants tell apart.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

/**
 * Each subclass passes one constant as order, and the seven values 0 to 6 are all distinct.
 */
open class ASHotelDetailListModel(val order: Int) {
    companion object {
        const val TYPE_LOWEST_PRICE = 0
        const val TYPE_LOWEST_PRICE_EMPTY = 1
        const val TYPE_DESCRIPTION = 2
        const val TYPE_LOCATION = 3
        const val TYPE_ATTRS = 4
        const val TYPE_NEAR_HOTELS = 5
        const val TYPE_NEAR_GOODS = 6
    }
}

/*
 * Base type for hotel list rows; subclasses pass one of these TYPE constants, 0 to 3, as order.
 */
package kr.co.belrato.waug.model.allstay.delegates.hotellist

open class ASHotelListModel(val order : Int) {

    companion object {
        const val TYPE_BANNER = 0
        const val TYPE_HEADER = 1
        const val TYPE_EMPTY = 2
        const val TYPE_CONTENT = 3
    }

}

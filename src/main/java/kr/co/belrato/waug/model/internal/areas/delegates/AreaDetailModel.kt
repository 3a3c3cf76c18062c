/*
 * Base for area detail items. Each subclass passes its own TYPE constant, from 0 to 7, as order.
 * Data-class equality in the subclasses compares only their data, not order.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

open class AreaDetailModel(val order: Int) {
    companion object {
        const val TYPE_CATEGORY = 0
        const val TYPE_MIDDLE_BANNER = 1
        const val TYPE_SIGHT = 2
        const val TYPE_THEME = 3
        const val TYPE_BEST_SELLER = 4
        const val TYPE_GOOD_SECTION = 5
        const val TYPE_HOTEL = 6
        const val TYPE_MAGAZINE = 7
    }
}

/*
 * Base class for theme detail entries; each subclass passes one constant below to its constructor
 * as order.
 */
package kr.co.belrato.waug.model.internal.themes.delegates

open class ThemeDetailListModel(val order: Int) {
    /**
     * Distinct values 0 through 3, one for each theme detail entry kind.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ACCOMMODATION = 1
        const val TYPE_GOOD = 2
        const val TYPE_ACCOMMODATION_GOOD = 3
    }
}

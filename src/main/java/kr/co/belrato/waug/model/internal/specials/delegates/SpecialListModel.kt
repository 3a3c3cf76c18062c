/*
 * Base class for special list entries; each subclass passes one constant below to its constructor
 * as order.
 */
package kr.co.belrato.waug.model.internal.specials.delegates

open class SpecialListModel(val order: Int) {
    /**
     * Distinct values 0 through 3, one for each special entry kind.
     */
    companion object {
        const val TYPE_GOOD_SECTION = 0
        const val TYPE_BANNER = 1
        const val TYPE_GOOD_TITLE = 2
        const val TYPE_GOOD = 3
    }
}

/*
 * Base type for suggestion rows, where order takes one of three distinct constants, 0 to 2.
 */
package kr.co.belrato.waug.model.allstay.delegates.suggest

open class ASSuggestListModel(val order: Int) {
    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_POPULAR_TITLE = 1
        const val TYPE_ITEM = 2
    }
}

/*
 * Base class for search list entries; each subclass passes one constant below to its constructor
 * as order.
 */
package kr.co.belrato.waug.model.internal.search.delegates

open class SearchModel(val order: Int) {

    /**
     * Distinct values 0 through 6, one for each search entry kind.
     */
    companion object {
        const val TYPE_SEARCH_GUIDE = 0
        const val TYPE_EMPTY_SEARCH = 1
        const val TYPE_SEARCH_POPULAR_AREA = 2
        const val TYPE_RECENT_GOODS = 3
        const val TYPE_SEARCH_KEYWORD = 4
        const val TYPE_SEARCH_GOOD_TITLE = 5
        const val TYPE_SEARCH_GOOD = 6
    }
}

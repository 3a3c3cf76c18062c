/*
 * Base for the main items: each subclass shown passes its own fixed order, equal to one TYPE_
 * constant from 1 to 11.
 */
package kr.co.belrato.waug.model.internal.main.delegates

open class MainModel(
    val order: Int
) {
    companion object {
        const val TYPE_UPPER_BANNER = 1
        const val TYPE_CATEGORIES = 2
        const val TYPE_RECENT_GOODS = 3
        const val TYPE_RECOMMEND_AREAS = 4
        const val TYPE_RECOMMEND_THEMES = 5
        const val TYPE_RECOMMEND_GOODS = 6
        const val TYPE_MIDDLE_BANNER = 7
        const val TYPE_HOTELS = 8
        const val TYPE_NEAR_BY_GOODS = 9
        const val TYPE_GOOD_SECTION = 10
        const val TYPE_RECOMMEND_MAGAZINES = 11
    }
}

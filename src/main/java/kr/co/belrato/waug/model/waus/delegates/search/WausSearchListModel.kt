package kr.co.belrato.waug.model.waus.delegates.search

/**
 * Base row for search results; order holds one TYPE_ constant fixed by the subclass.
 */
open class WausSearchListModel(val order: Int) {

    companion object {
        const val TYPE_EMPTY = 0             // empty
        const val TYPE_POPULAR_TITLE = 1    //  인기 타이틀
        const val TYPE_AREA_ITEM = 2           // 지역 item
        const val TYPE_ACCOMMODATION_ITEM = 3  // 숙소 item
    }
}

/*
 * Builds the tracking event for a keyword search. Every parameter is optional, and the enum fixes
 * which page type strings can be sent.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:main_search_keyword
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property keyword 検索キーワード
 * @property page_keyword_type 閲覧ページ種別キーワード（main：メイン検索, area：エリア詳細）
 */
class MainSearchEvent() : ClickEventBase() {

    /**
     * Each constant's value is the lowercase string that is sent, not the enum name.
     */
    enum class SearchKeywordType(val value: String) {
        MAIN("main"),
        AREA("area")
    }

    constructor(
        areaId: Double?,
        areaName: String?,
        keyword: String?,
        pageKeywordType: SearchKeywordType?
    ) : this() {
        setEventName("main_search_keyword")
        // Each null argument drops its key. If all four are null, the event still gets its name
        // but has an empty property map. A pageKeywordType of AREA is sent as "area".
        setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                *(if (keyword != null) arrayOf("keyword" to keyword) else emptyArray()),
                *(if (pageKeywordType != null) arrayOf("page_keyword_type" to pageKeywordType.value) else emptyArray())
            )
        )
    }
}

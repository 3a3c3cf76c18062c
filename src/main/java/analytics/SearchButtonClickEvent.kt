/*
 * Builds the tracking event for a tap on a search button. The tapped button's type is its one
 * required property.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_click_search_button
 *
 * パラメータ
 * @property search_click_type 検索クリック種別キーワード（main：メイン検索, area：エリア詳細, goods：商材, destination：目的地から）
 */
class SearchButtonClickEvent() : ClickEventBase() {

    enum class SearchClickType(val value: String) {
        MAIN("main"),
        AREA("area"),
        GOODS("goods"),
        DESTINATION("destination")
    }

    constructor(searchClickType: SearchClickType) : this() {
        setEventName("page_view_click_search_button")
        // The string sent is the enum's value, so SearchClickType.GOODS is sent as "goods".
        setEventProperties(mapOf("search_click_type" to searchClickType.value))
    }
}

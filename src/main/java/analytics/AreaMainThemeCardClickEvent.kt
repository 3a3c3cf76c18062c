/*
 * Builds the tracking event for a tap on a theme card on the area main page. The theme id and name
 * are required, and the area id and name are optional.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_area_main_click_theme_card
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property theme_id テーマID
 * @property theme_name テーマ名
 */
class AreaMainThemeCardClickEvent() : ClickEventBase() {
    constructor(
        themeId: Double,
        themeName: String,
        areaId: Double?,
        areaName: String?
    ) : this() {
        setEventName("page_view_area_main_click_theme_card")
        // A null areaId or areaName leaves that key out entirely rather than sending null. With
        // both null, only theme_id and theme_name are sent.
        setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                "theme_id" to themeId,
                "theme_name" to themeName
            )
        )
    }
}

/*
 * Builds the tracking event for a tap on an area magazine. Both magazine keys are always set, and
 * the area keys appear only when they are given.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_click_area_magazine
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property magazine_id マガジンID
 * @property magazine_name マガジン名
 */
class AreaMagazineClickEvent() : ClickEventBase() {
    constructor(magazineId: String, magazineName: String, areaId: Double?, areaName: String?) : this() {
        setEventName("page_view_click_area_magazine")
        // Each area value is spread in only when it is non-null. For example, areaId null with an
        // areaName gives three keys: area_name, magazine_id and magazine_name.
        setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                "magazine_id" to magazineId,
                "magazine_name" to magazineName
            )
        )
    }
}

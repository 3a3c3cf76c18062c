/*
 * Builds the tracking event for a tap on a category icon. The icon name and type are always sent,
 * and the area fields only when they are known.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_click_category_icon
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property icon_name アイコン名
 * @property icon_type アイコン種別
 */
class CategoryIconClickEvent() : ClickEventBase() {
    constructor(iconName: String, iconType: String, areaId: Double?, areaName: String?) : this() {
        this.setEventName("page_view_click_category_icon")
        // A null area value drops its key. With areaId 3.0 and areaName null, the map holds
        // area_id, icon_name and icon_type.
        this.setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                "icon_name" to iconName,
                "icon_type" to iconType
            )
        )
    }
}

/*
 * Builds the tracking event for a tap on a magazine section. It always carries the section id and
 * name, and it adds the area id and name only when they are non-null.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_click_magazine_section
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property magazine_section_id マガジンセクションID
 * @property magazine_section_name マガジンセクション名
 */
class MagazineSectionClickEvent() : ClickEventBase() {

    constructor(
        magazineSectionId: String,
        magazineSectionName: String,
        areaId: Double?,
        areaName: String?
    ) : this() {
        setEventName("page_view_click_magazine_section")
        // The spread operator inserts either one pair or nothing for each optional area value.
        // With no area given, the map holds just the two section keys.
        setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                "magazine_section_id" to magazineSectionId,
                "magazine_section_name" to magazineSectionName,
            )
        )
    }
}

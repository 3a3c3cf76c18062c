/*
 * Builds the "click_section_plus_button" event, always with the section name, and with area id,
 * area name and section code only when each is non-null.
 */
package analytics

import tracking.ClickEventBase

class SectionPlusButtonClickEvent() : ClickEventBase() {
    constructor(
        sectionName: String,
        areaId: Double?,
        areaName: String?,
        sectionCode: String?
    ) : this() {
        this.name = "click_section_plus_button"
        params = mapOf(
            *(areaId?.let { arrayOf("area_id" to it) } ?: emptyArray()),
            *(areaName?.let { arrayOf("area_name" to it) } ?: emptyArray()),
            *(sectionCode?.let { arrayOf("section_code" to it) } ?: emptyArray()),
            "section_name" to sectionName
        )
    }
}

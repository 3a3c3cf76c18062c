/*
 * Builds the click payload for a popular area. Both fields are optional, and the null ones are
 * dropped through listOfNotNull.
 */
package analytics

import tracking.ClickEventBase

class PopularAreaClickEvent() : ClickEventBase() {

    constructor(
        areaId: Double?,
        areaName: String?
    ) : this() {
        eventName = "page_view_main_click_popular_area"
        // When both arguments are null, the spread array is empty and params is an empty map.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                areaId?.let {
                    "area_id" to it
                },
                areaName?.let {
                    "area_name" to it
                },
            ).toTypedArray()
        )
    }
}

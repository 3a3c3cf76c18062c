/*
 * Builds the popular-area search click event, storing the area id and name only when each one is
 * non-null.
 */
package analytics

import tracking.ClickEventBase

@Suppress("SpellCheckingInspection")
class PopularAreaSearchClickEvent() : ClickEventBase() {

    constructor(
        areaId: Double?,
        areaName: String?,
    ) : this() {
        setEventName("page_view_search_click_popular_area")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        // Each key is checked on its own, so a name without an id still gets sent.
        if (areaId != null) paramsList += ("area_id" to areaId)
        if (areaName != null) paramsList += ("area_name" to areaName)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }
}

package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_click_activity
 *
 * An activity tapped on the main or an area page.
 * @property activity_id activity id
 * @property activity_name activity name
 * @property area_id area id, when the page belongs to an area
 * @property area_name area name, when the page belongs to an area
 * @property screen the page ("main" or "area")
 */
class ActivityClickEvent() : ClickEventBase() {

    enum class Screen(val value: String) {
        MAIN("main"),
        AREA("area");
    }

    constructor(
        activityId: Long,
        activityName: String,
        areaId: Double?,
        areaName: String?,
        screen: Screen?
    ) : this() {
        setEventName("page_view_click_activity")
        // Area pairs and the screen are sent only when known.
        setEventProperties(
            mapOf(
                "activity_id" to activityId.toDouble(),
                "activity_name" to activityName,
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                *(if (screen != null) arrayOf("screen" to screen.value) else emptyArray())
            )
        )
    }
}

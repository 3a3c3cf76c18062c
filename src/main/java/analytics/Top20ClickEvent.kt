/*
 * Builds the click payload for a top-20 activity, always containing activity_id and activity_name.
 */
package analytics

import tracking.ClickEventBase

class Top20ClickEvent() : ClickEventBase() {

    constructor(
        activityId: Double,
        activityName: String
    ) : this() {
        eventName = "page_view_main_click_top20"
        params = mapOf(
            "activity_id" to activityId,
            "activity_name" to activityName,
        )
    }
}

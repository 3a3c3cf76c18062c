/*
 * Builds the tracking event sent when the revenue flow is started from an activity detail page. It
 * takes the activity's id and name, both required.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_activity_detail_click_start_revenue
 *
 * パラメータ
 * @property activity_id 体験ID
 * @property activity_name 体験名
 */
class ActivityDetailClickStartRevenueEvent() : ClickEventBase() {
    constructor(
        activityId: Double,
        activityName: String
    ) : this() {
        setEventName("page_view_activity_detail_click_start_revenue")
        // The trailing comma in the map is only syntax and adds no entry.
        setEventProperties(
            mapOf(
                "activity_id" to activityId,
                "activity_name" to activityName,
            )
        )
    }
}

/*
 * Builds the "click_top20_in_order_success" event linking a clicked activity to the activity it
 * came from, adding "order_number" only when one is given.
 */
package analytics

import tracking.ClickEventBase

class Top20InOrderSuccessClickEvent() : ClickEventBase() {
    constructor(
        activityId: Double,
        fromActivityId: Double,
        orderNumber: String?
    ) : this() {
        name = "click_top20_in_order_success"
        params = mapOf(
                "activity_id" to activityId,
                "from_activity_id" to fromActivityId,
                *(orderNumber?.let { arrayOf("order_number" to it) } ?: emptyArray())
        )
    }
}

/*
 * Builds the click payload for a nearby activity card. The event carries the activity id and name
 * along with four parallel category arrays, and all of them are always present.
 */
package analytics

import tracking.ClickEventBase

class NearActivityCardClickEvent() : ClickEventBase() {

    constructor(
        activityId: Double,
        activityName: String,
        categoryIds: Array<Double>,
        categoryNames: Array<String>,
        parentCategoryIds: Array<Double>,
        parentCategoryNames: Array<String>
    ) : this() {
        eventName = "page_view_near_activities_click_activity_card"
        // The arrays go into the map as Array values, not lists. Nothing here checks that the id
        // and name arrays have matching lengths.
        params = mapOf(
            "activity_id" to activityId,
            "activity_name" to activityName,
            "category_ids" to categoryIds,
            "category_names" to categoryNames,
            "parent_category_ids" to parentCategoryIds,
            "parent_category_names" to parentCategoryNames,
        )
    }
}

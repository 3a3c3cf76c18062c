/*
 * Builds the payload for a click on the t2 activity-detail banner. It uses the same five keys as
 * the t1 class and differs from it only in the event name.
 */
package analytics

import tracking.ClickEventBase

class ActivityDetailBannerT2ClickEvent2() : ClickEventBase() {

    constructor(
        activityDetailBannerId: Int,
        activityDetailBannerName: String,
        activityDetailBannerRanking: Int,
        activityId: Double,
        activityName: String
    ) : this() {
        eventName = "ad_page_view_activity_detail_banner_t2_click"
        // The keys match the t1 banner event, so both can be queried together and told apart only
        // by eventName.
        params = mapOf(
            "activity_detail_banner_id" to activityDetailBannerId,
            "activity_detail_banner_name" to activityDetailBannerName,
            "activity_detail_banner_ranking" to activityDetailBannerRanking,
            "activity_id" to activityId,
            "activity_name" to activityName,
        )
    }
}

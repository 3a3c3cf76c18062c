/*
 * Builds the tracking event for a tap on a T1 banner of an activity detail page. The secondary
 * constructor sets the event name and then one fixed map of five properties on ClickEventBase. The
 * no-argument constructor sets neither.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_activity_detail_banner_t1_click
 *
 * パラメータ
 * @property activity_detail_banner_id 体験詳細バナー表示場所
 * @property activity_detail_banner_name 体験詳細バナー表示タイトル
 * @property activity_detail_banner_ranking 体験詳細バナー表示順序
 * @property activity_id 体験ID
 * @property activity_name 体験名
 */
class ActivityDetailBannerT1ClickEvent() : ClickEventBase() {
    constructor(
        activityDetailBannerId: Int,
        activityDetailBannerName: String,
        activityDetailBannerRanking: Int,
        activityId: Double,
        activityName: String
    ) : this() {
        setEventName("page_view_activity_detail_banner_t1_click")
        // None of the five values is nullable, so every event built this way carries all five
        // keys, with activity_id sent as a Double.
        setEventProperties(
            mapOf(
                "activity_detail_banner_id" to activityDetailBannerId,
                "activity_detail_banner_name" to activityDetailBannerName,
                "activity_detail_banner_ranking" to activityDetailBannerRanking,
                "activity_id" to activityId,
                "activity_name" to activityName
            )
        )
    }
}

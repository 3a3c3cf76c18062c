package analytics

import a6.a_2

/**
 * event_name:page_view_activity_detail_click_start_revenue
 *
 * パラメータ
 * @property activity_id 体験ID
 * @property activity_name 体験名
 */
class ActivityDetailClickStartRevenueEvent() : a_2() {
    /**
     * Both values are required, so this always sends exactly two pairs.
     */
    constructor(
        activityId: Double,
        activityName: String
    ) : this() {
        K0("page_view_activity_detail_click_start_revenue")
        J0(
            Ke.V_2.n(
                "activity_id" to activityId,
                "activity_name" to activityName,
            )
        )
    }
}

package analytics

import tracking.ClickEventBase

/**
 * '최근 본 상품' 클릭 이벤트 파라미터.
 * @param activityId 최근 본 상품 고유 아이디
 * @param activityName 최근 본 상품 명
 **/
class RecentlyViewedProductsClickEvent() : ClickEventBase() {
    constructor(
        activityId: Double,
        activityName: String,
    ) : this() {
        name = "click_recently_viewed_products"
        // Both keys are always present; activity_id is sent as a Double.
        params = mapOf(
            "activity_id" to activityId,
            "activity_name" to activityName,
        )
    }
}

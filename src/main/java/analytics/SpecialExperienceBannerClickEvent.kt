/*
 * Builds the "click_more_special_experience_banner" event; activity id and name always appear,
 * while area id, area name and banner click type are added only when given.
 */
package analytics

import tracking.ClickEventBase

class SpecialExperienceBannerClickEvent() : ClickEventBase() {
    constructor(
        activityId: Double,
        activityName: String,
        areaId: Double?,
        areaName: String?,
        bannerClickType: SpecialBannerType?

    ) : this() {
        name = "click_more_special_experience_banner"
        params = mapOf(
            "activity_id" to activityId,
            "activity_name" to activityName,
            *(areaId?.let { arrayOf("area_id" to it) } ?: emptyArray()),
            *(areaName?.let { arrayOf("area_name" to it) } ?: emptyArray()),
            *(bannerClickType?.let { arrayOf("banner_click_type" to it.value) } ?: emptyArray()),
        )
    }

    /**
     * Only the value string is sent under "banner_click_type", so MAIN is recorded as "main".
     */
    enum class SpecialBannerType(val value: String) {
        MAIN("main"),
        AREA("area"),
    }
}

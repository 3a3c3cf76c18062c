/*
 * Builds the "click_banner_v2" event: the secondary constructor runs the empty primary one first,
 * then sets the name and a parameter map in which the banner group id and banner name are always
 * present.
 */
package analytics

import tracking.ClickEventBase

class BannerV2ClickEvent() : ClickEventBase() {
    constructor(
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerRanking: String?,
        bannerType: BannerV2Type?
    ) : this() {
        name = "click_banner_v2"
        // Each nullable argument adds its key only when non-null, so a null areaId leaves out
        // "area_id" rather than storing a null value.
        params = mapOf(
            *(areaId?.let { arrayOf("area_id" to it) } ?: emptyArray()),
            *(areaName?.let { arrayOf("area_name" to it) } ?: emptyArray()),
            "banner_group_id" to bannerGroupId,
            "banner_name" to bannerName,
            *(bannerRanking?.let { arrayOf("banner_ranking" to it) } ?: emptyArray()),
            *(bannerType?.let { arrayOf("banner_type" to it.value) } ?: emptyArray())
        )
    }

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = BannerV2Type

    enum class BannerV2Type(val value: String) {
        MAIN("main"),
        AREA("area"),
        PROMOTION("promotion"),
    }
}

/*
 * Builds the click payload for a t2 ad banner. It has the same parameters and null-dropping layout
 * as the t1 banner events, and only the event name differs. Optional pairs pass through
 * listOfNotNull and are then spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class AdBannerT2ClickEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = BannerType

    /**
     * The logged value is the lowercase string. For example, PROMOTION is sent as banner_type =
     * "promotion".
     */
    enum class BannerType(
        val value: String
    ) {
        MAIN(
            "main"
        ),
        AREA(
            "area"
        ),
        PROMOTION(
            "promotion"
        )
    }

    constructor(
        adBannerId: Int,
        adBannerRanking: String,
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerType: BannerType?
    ) : this() {
        eventName = "ad_banner_t2_click"
        // Required keys are always present. area_id, area_name and banner_type appear only when
        // their arguments are non-null, so a single payload may carry from four to seven keys.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                "ad_banner_id" to adBannerId,
                "ad_banner_ranking" to adBannerRanking,
                areaId?.let {
                    "area_id" to it
                },
                areaName?.let {
                    "area_name" to it
                },
                "banner_group_id" to bannerGroupId,
                "banner_name" to bannerName,
                bannerType?.let {
                    "banner_type" to it.value
                },
            ).toTypedArray()
        )
    }
}

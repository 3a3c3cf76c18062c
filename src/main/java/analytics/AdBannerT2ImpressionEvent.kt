/*
 * Builds the impression payload for a t2 ad banner. Its arguments match AdBannerT2ClickEvent.
 * Nullable arguments become null pairs, listOfNotNull removes them, and the remaining pairs are
 * spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class AdBannerT2ImpressionEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = BannerType

    /**
     * This enum is nested per class, so AdBannerT2ImpressionEvent.BannerType cannot be used where
     * another banner event's BannerType is expected.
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
        eventName = "ad_banner_t2_impression"
        // Example: areaId = 12.0, areaName = null and bannerType = MAIN give six keys. area_name
        // is left out and banner_type is "main".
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

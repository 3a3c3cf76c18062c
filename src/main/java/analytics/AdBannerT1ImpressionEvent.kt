/*
 * Builds the impression payload for a t1 ad banner card. Its arguments and key layout are the same
 * as AdBannerT1ClickEvent. Optional fields are turned into nullable pairs, listOfNotNull filters
 * out the null ones, and the rest are spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class AdBannerT1ImpressionEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = BannerType

    /**
     * This enum is separate from the one in the click class even though the values are the same.
     * Callers must pass this class's BannerType.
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
        eventName = "ad_banner_t1_card_impression"
        // Only null is dropped. An areaId of 0.0 is still sent as area_id, and a null bannerType
        // leaves banner_type out entirely.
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

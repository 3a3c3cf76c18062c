/*
 * Builds the click payload for a t1 ad banner card. The secondary constructor sets the event name
 * and then builds params from a list of pairs. Each optional field becomes null when it is absent,
 * and listOfNotNull drops it before the list is spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class AdBannerT1ClickEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = BannerType

    /**
     * Params hold the lowercase value and not the constant name, so BannerType.AREA is logged as
     * banner_type = "area".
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
        eventName = "ad_banner_t1_card_click"
        // When areaId, areaName and bannerType are all null, only four keys remain: ad_banner_id,
        // ad_banner_ranking, banner_group_id and banner_name.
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

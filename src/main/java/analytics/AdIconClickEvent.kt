/*
 * Builds the ad icon click payload. ad_icon_name and ad_icon_type are always sent. The ranking and
 * the area fields are added only when they are non-null, because listOfNotNull drops the null
 * pairs before they are spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class AdIconClickEvent() : ClickEventBase() {

    /**
     * Unlike the banner and popup events, this type is required. ad_icon_type is therefore always
     * present, holding "main" or "area".
     */
    enum class AdIconType(
        val value: String
    ) {
        MAIN(
            "main"
        ),
        AREA(
            "area"
        )
    }

    constructor(
        adIconName: String,
        adIconType: AdIconType,
        adIconRanking: String?,
        areaId: Double?,
        areaName: String?
    ) : this() {
        eventName = "ad_icon_click"
        // With no ranking and no area, params holds just ad_icon_name and ad_icon_type.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                "ad_icon_name" to adIconName,
                adIconRanking?.let {
                    "ad_icon_ranking" to it
                },
                "ad_icon_type" to adIconType.value,
                areaId?.let {
                    "area_id" to it
                },
                areaName?.let {
                    "area_name" to it
                },
            ).toTypedArray()
        )
    }
}

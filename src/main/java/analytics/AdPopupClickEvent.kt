/*
 * Builds the ad popup click payload. The group id, popup id, name, ranking and popup_type are
 * always present. area_id and area_name are added only when they are non-null, because
 * listOfNotNull filters out the null pairs before they are spread into mapOf.
 */
package analytics

import tracking.ClickEventBase

class AdPopupClickEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = PopupType

    /**
     * The type is non-null here, so popup_type is always sent, as "main" or "area".
     */
    enum class PopupType(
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
        adPopupGroupId: Int,
        adPopupId: Int,
        adPopupName: String,
        adPopupRanking: String,
        popupType: PopupType,
        areaId: Double?,
        areaName: String?
    ) : this() {
        eventName = "ad_popup_click"
        // ad_popup_ranking is a String while both ids are Ints, so consumers see mixed value types
        // across these keys.
        params = mapOf(
            *listOfNotNull<Pair<String, Any>>(
                "ad_popup_group_id" to adPopupGroupId,
                "ad_popup_id" to adPopupId,
                "ad_popup_name" to adPopupName,
                "ad_popup_ranking" to adPopupRanking,
                areaId?.let {
                    "area_id" to it
                },
                areaName?.let {
                    "area_name" to it
                },
                "popup_type" to popupType.value,
            ).toTypedArray()
        )
    }
}

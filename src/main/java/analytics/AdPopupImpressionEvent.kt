/*
 * Builds the ad popup impression payload. It has the same arguments and keys as AdPopupClickEvent,
 * so the two are distinguished only by eventName. Nullable area fields are omitted through
 * listOfNotNull rather than sent as null.
 */
package analytics

import tracking.ClickEventBase

class AdPopupImpressionEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = PopupType

    /**
     * This enum is separate from AdPopupClickEvent.PopupType, so each class needs its own constant
     * even though the strings match.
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
        eventName = "ad_popup_impression"
        // Example: MAIN with a null area gives exactly five keys, with popup_type = "main".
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

/*
 * Forwards ad popup events to the analytics logger, one method per logger call. Each method
 * narrows the Long ids to Int and sends the position as text.
 */
package app.tracking

import analytics.AdPopupClickEvent
import analytics.AdPopupImpressionEvent
import analytics.AnalyticsLogger

class PopupTracker {
    /**
     * Sends the view event, with value and note defaulting to null. toInt keeps only the low 32
     * bits, so 4294967297 becomes 1. A position of 3 is sent as "3".
     */
    fun trackAdPopupShow(
        popupId: Long,
        adPopupName: String,
        adId: Long,
        position: Int,
        popupType: AdPopupClickEvent.PopupType,
        value: Double? = null,
        note: String? = null
    ) {
        AnalyticsLogger.client().trackAdPopupView(
            popupId = popupId.toInt(),
            adId = adId.toInt(),
            adPopupName = adPopupName,
            position = position.toString(),
            popupType = popupType,
            value = value,
            note = note
        )
    }

    /**
     * Applies the same conversions as the method above but sends the click event.
     */
    fun trackAdPopupShowAlt(
        popupId: Long,
        adPopupName: String,
        adId: Long,
        position: Int,
        popupType: AdPopupImpressionEvent.PopupType,
        value: Double? = null,
        note: String? = null
    ) {
        AnalyticsLogger.client().trackAdPopupClick(
            popupId = popupId.toInt(),
            adId = adId.toInt(),
            adPopupName = adPopupName,
            position = position.toString(),
            popupType = popupType,
            value = value,
            note = note
        )
    }
}

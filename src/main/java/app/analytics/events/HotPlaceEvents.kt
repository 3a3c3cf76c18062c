/*
 * Logs a hot place click through the shared AnalyticsLogger, converting the place id to a String
 * and the area id to a Double.
 */
package app.analytics.events

import analytics.AnalyticsLogger
import analytics.HotplaceClickEvent

class HotPlaceEvents {
    fun logHotPlaceClick(
        hotPlaceClickType: HotplaceClickEvent.HotplaceClickType,
        hotplacePlaceId: Long,
        hotPlaceName: String,
        hotPlaceAreaId: Long,
        areaName: String
    ) {
        // The argument order changes here: the click type moves from first to last.
        AnalyticsLogger.instance().trackHotplaceClick(
            hotplacePlaceId.toString(),
            hotPlaceName,
            hotPlaceAreaId.toDouble(),
            areaName,
            hotPlaceClickType
        )
    }
}

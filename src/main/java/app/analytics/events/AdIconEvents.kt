/*
 * Forwards one ad icon event to the shared AnalyticsLogger, converting the optional tab index to a
 * String and the optional id to a Double.
 */
package app.analytics.events

import analytics.AdIconClickEvent
import analytics.AnalyticsLogger

class AdIconEvents {
    fun logAdIcon(
        adIconName: String,
        selectedTabIndex: Int?,
        adIconType: AdIconClickEvent.AdIconType,
        adIconId: Long? = null,
        adIconQloo: String? = null
    ) {
        // Safe calls keep a null tab index or id as null, so a missing tab index arrives as null
        // rather than a string.
        AnalyticsLogger.instance().trackAdIconView(
            adIconName,
            adIconType,
            selectedTabIndex?.toString(),
            adIconId?.toDouble(),
            adIconQloo
        )
    }
}

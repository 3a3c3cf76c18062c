/*
 * Passes a special banner click to the shared AnalyticsLogger's trackActivityClick and moves the
 * banner type from first to last argument.
 */
package app.analytics.events

import analytics.AnalyticsLogger
import analytics.SpecialExperienceBannerClickEvent

class BannerClickEvents {
    fun logBannerClickEvent(
        bannerClickType: SpecialExperienceBannerClickEvent.SpecialBannerType,
        activityId: Long,
        activityName: String,
        areaId: Long,
        areaName: String
    ) {
        // activityId is passed as a Long but areaId as a Double, which holds ids exactly up to
        // 2^53.
        AnalyticsLogger.instance().trackActivityClick(
            activityId,
            activityName,
            areaId.toDouble(),
            areaName,
            bannerClickType
        )
    }
}

/*
 * Handles main-page logging. MainEvents sends area, activity, icon and sign-out events to
 * AnalyticsLogger, and icon clicks also go to Braze. MainSession records an app launch and a home
 * view to AnalyticsLogger, Braze and EventTracker. The instance also holds banner, hot place,
 * magazine, ad icon and popup trackers, and the companion hands out shared logger objects without
 * needing an instance.
 */
package app.tracking

import analytics.AnalyticsLogger
import app.analytics.EventTracker
import app.analytics.events.AdIconEvents
import app.analytics.events.BannerClickEvents
import app.analytics.events.BannerEvents
import app.analytics.events.HotPlaceEvents
import app.analytics.events.MagazineEvents
import app.braze.BrazeAnalytics

/**
 * Main activity related tracking
 */
class MainTracker {
    class MainEvents {
        fun trackMainArea(areaId: Long, areaName: String) {
            // Converting a Long to a Double keeps ids up to 2^53 exact; larger ids may round.
            AnalyticsLogger.get().trackSearchResultView(areaId.toDouble(), areaName)
        }
        
        fun trackMainActivity(activityId: Long, activityName: String) {
            AnalyticsLogger.get().trackActivityShare(activityId, activityName)
        }
        
        /**
         * iconName comes after two defaulted parameters, so callers that omit iconId or iconLabel
         * must pass iconName by name. One call logs a view, then a click tagged "main", then a
         * Braze event.
         */
        fun trackMainIcon(
            iconId: Double? = null,
            iconLabel: String? = null,
            iconName: String
        ) {
            AnalyticsLogger.get().trackIconView(iconName)
            AnalyticsLogger.get().trackIconClick(iconName, "main", iconId, iconLabel)
            
            BrazeAnalytics.getInstance().logCategoryIconClick(iconName)
        }
        
        fun trackMainEnd() {
            AnalyticsLogger.get().trackSignOut()
        }
    }
    
    class MainSession {
        /**
         * Clears nothing held here; it logs an app launch and then a home view to both Braze and
         * EventTracker.
         */
        fun clearSession() {
            AnalyticsLogger.get().trackAppLaunch()
            
            BrazeAnalytics.getInstance().logHomeView()
            EventTracker.trackHomeViewed()
        }
    }
    
    val mainEventTracker = MainEvents()
    val mainSessionTracker = MainSession()
    val itemTracker = BannerEvents()
    val searchTracker = HotPlaceEvents()
    val ticketTracker = BannerClickEvents()
    val bannerTracker = MagazineEvents()
    val productTracker = AdIconEvents()
    val rankingTracker = PopupTracker()

    /** The loggers of the main and area pages, by subject (see MainTrackerLoggers.kt). */
    companion object {
        // Each accessor returns an object singleton, so every call yields the same instance.
        fun analytics(): MainAnalytics = MainAnalytics

        fun engagement(): MainEngagement = MainEngagement

        fun search(): MainSearch = MainSearch

        fun recentActivity(): RecentActivityClickLogger = RecentActivityClickLogger
    }
}

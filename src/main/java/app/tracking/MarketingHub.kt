/*
 * Logs area page views, area icon clicks and area theme views. A page view sends continent,
 * country and area from one MarketingData to AnalyticsLogger, Braze and EventTracker, in that
 * order. Clicks and theme views go to AnalyticsLogger only. The hub also keeps its own instances
 * of the banner, hot place, magazine, ad icon and popup tracker classes that MainTracker holds.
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
 * Marketing related tracking
 */
class MarketingHub {
    
    /**
     * Area Page Tracker
     */
    class PageViewTracker {
        /**
         * AnalyticsLogger gets the area id as a Double and Braze gets the original Long. For
         * Braze, each level is passed as name then id.
         */
        fun trackAreaPageView(data: MarketingData) {
            AnalyticsLogger.get().trackContinentCountry(
                data.continentId,
                data.continentName,
                data.countryId,
                data.countryName,
                data.areaId.toDouble(),
                data.areaName
            )
            
            BrazeAnalytics.getInstance().logAreaMain(
                data.continentName,
                data.continentId,
                data.countryName,
                data.countryId,
                data.areaId,
                data.areaName
            )
            
            // The event name is fixed; only the continent and area names go along, not their ids.
            EventTracker.sendEvent("waug_area_page_viewed", data.continentName, data.areaName)
        }
    }
    
    data class MarketingData(
        val sectionCode: String,
        val continentId: Long,
        val continentName: String,
        val countryId: Long,
        val countryName: String,
        val areaId: Long,
        val areaName: String
    )
    
    /**
     * Area Click Tracker
     */
    class AreaTracker {
        /**
         * Logs a select and then a click tagged "area"; both take the area id as a Double.
         */
        fun trackAreaClick(areaId: Long, areaName: String, iconName: String) {
            AnalyticsLogger.get().trackIconSelect(iconName, areaId.toDouble(), areaName)
            AnalyticsLogger.get().trackIconClick(iconName, "area", areaId.toDouble(), areaName)
        }
        
        fun trackAreaTheme(areaId: Long, areaName: String, themeId: Long, themeName: String) {
            AnalyticsLogger.get().trackThemeView(themeId, themeName, areaId.toDouble(), areaName)
        }
    }
    
    // Sub-modules
    val pageViewTracker = PageViewTracker()
    val areaTracker = AreaTracker()
    val itemTracker = BannerEvents()
    val searchTracker = HotPlaceEvents()
    val ticketTracker = BannerClickEvents()
    val sessionTracker = MagazineEvents()
    val productTracker = AdIconEvents()
    val rankingTracker = PopupTracker()
}

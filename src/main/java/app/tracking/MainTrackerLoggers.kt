/*
 * Turns taps and impressions on the main and area pages into analytics events. MainAnalytics,
 * MainEngagement and MainSearch are accessors that return singleton logger objects. Most logger
 * methods build one event from their arguments and pass it to AnalyticsLogger.get().track or to a
 * named AnalyticsLogger helper. The loggers keep no state of their own, so their calls may come in
 * any order. Ids arrive as Long and are reshaped per event: to a String, to an Int, or, for areas,
 * to a Double.
 */
package app.tracking

import analytics.ActivityClickEvent
import analytics.AdBannerT1ClickEvent
import analytics.AdBannerT1ImpressionEvent
import analytics.AdBannerT2ClickEvent
import analytics.AdBannerT2ImpressionEvent
import analytics.AdPopupClickEvent
import analytics.AdPopupImpressionEvent
import analytics.AnalyticsLogger
import analytics.BannerMoreClickEvent
import analytics.BannerV2ClickEvent
import analytics.CategoryClickEvent
import analytics.CategoryIconClickEvent
import analytics.EventLogger
import analytics.HotplaceClickEvent
import analytics.MagazineContentClickEvent
import analytics.MagazineSectionClickEvent
import analytics.MainCategoryClickEvent
import analytics.SearchButtonClickEvent
import analytics.SectionClickEvent
import tracking.ClickEventBase

// The loggers MainTracker hands out by subject (see MainTracker.analytics() and the other entries).
// Each sends its event through the shared AnalyticsLogger. Positions are 0-based on screen and
// logged 1-based as the ranking.

/** Screen analytics of the main and area pages. */
object MainAnalytics {
    /**
     * Each accessor returns the same object on every call, so all callers share one logger per
     * subject instead of creating their own.
     */
    fun areaEvents(): AreaEventLogger = AreaEventLogger
    fun banners(): BannerLogger = BannerLogger
    fun contents(): ContentLogger = ContentLogger
    fun themes(): ThemeLogger = ThemeLogger
    fun sights(): SightLogger = SightLogger
    fun activities(): ActivityLogger = ActivityLogger
    fun categories(): CategoryLogger = CategoryLogger
    fun adPopup(): AdPopupImpressionLogger = AdPopupImpressionLogger
}

/** Engagement of the member with the main and area pages. */
object MainEngagement {
    /**
     * This follows the MainAnalytics pattern; the ad popup's click logger lives here, while its
     * impression logger is reached through MainAnalytics.adPopup().
     */
    fun area(): AreaEngagementLogger = AreaEngagementLogger
    fun adPopup(): AdPopupClickLogger = AdPopupClickLogger
}

/** The events an area page's view model emits; anything that is not an analytics event is ignored. */
object AreaEventLogger {
    /**
     * The event is typed as Any so the view model can pass every event it emits. Only
     * ClickEventBase instances reach the tracker; anything else is dropped without an error.
     */
    fun log(event: Any) {
        if (event is ClickEventBase) AnalyticsLogger.get().track(event)
    }
}

object BannerLogger {
    /**
     * Example: index 2 with bannerId 15 sends the id "15" and the ranking "3". The area id and
     * name may be null and pass through as given.
     */
    fun logBannerV2Click(
        type: BannerV2ClickEvent.BannerV2Type, index: Int, bannerId: Long, bannerName: String,
        areaId: Double?, areaName: String?
    ) = AnalyticsLogger.get().track(
        BannerV2ClickEvent(bannerId.toString(), bannerName, areaId, areaName, (index + 1).toString(), type)
    )

    fun logBannerMoreClick(type: BannerMoreClickEvent.BannerType, bannerId: Long, bannerName: String) =
        AnalyticsLogger.get().track(BannerMoreClickEvent(bannerId.toString(), bannerName, type))

    /**
     * Unlike the V2 banner, bannerId is narrowed with toInt(), which keeps only the low 32 bits of
     * the Long, while groupId goes out as a String.
     */
    fun logAdBannerT1Impression(
        groupId: Long, index: Int, bannerId: Long, bannerName: String, areaId: Double?, areaName: String?,
        type: AdBannerT1ImpressionEvent.BannerType
    ) = AnalyticsLogger.get().track(
        AdBannerT1ImpressionEvent(bannerId.toInt(), (index + 1).toString(), groupId.toString(), bannerName, areaId, areaName, type)
    )

    fun logAdBannerT1Click(
        groupId: Long, index: Int, bannerId: Long, bannerName: String, areaId: Double?, areaName: String?,
        type: AdBannerT1ClickEvent.BannerType
    ) = AnalyticsLogger.get().track(
        AdBannerT1ClickEvent(bannerId.toInt(), (index + 1).toString(), groupId.toString(), bannerName, areaId, areaName, type)
    )

    /**
     * The T2 pair mirrors the T1 pair argument for argument; only the event class and its
     * BannerType differ.
     */
    fun logAdBannerT2Impression(
        groupId: Long, index: Int, bannerId: Long, bannerName: String, areaId: Double?, areaName: String?,
        type: AdBannerT2ImpressionEvent.BannerType
    ) = AnalyticsLogger.get().track(
        AdBannerT2ImpressionEvent(bannerId.toInt(), (index + 1).toString(), groupId.toString(), bannerName, areaId, areaName, type)
    )

    fun logAdBannerT2Click(
        groupId: Long, index: Int, bannerId: Long, bannerName: String, areaId: Double?, areaName: String?,
        type: AdBannerT2ClickEvent.BannerType
    ) = AnalyticsLogger.get().track(
        AdBannerT2ClickEvent(bannerId.toInt(), (index + 1).toString(), groupId.toString(), bannerName, areaId, areaName, type)
    )
}

/**
 * In logSectionItemClick the product id is sent twice, once as a String and once as a Double, and
 * the name is sent twice as well. The magazine section event leaves its last two fields null.
 */
object ContentLogger {
    /** The "more" button of a magazine section. */
    fun logMagazineMoreClick(sectionId: String, sectionName: String) =
        AnalyticsLogger.get().track(MagazineSectionClickEvent(sectionId, sectionName, null, null))

    /** A magazine opened from an area page; the event has no field for the area. */
    fun logMagazineClick(magazineId: Long, magazineName: String, areaId: Long, areaName: String) =
        AnalyticsLogger.get().track(MagazineContentClickEvent("", magazineId.toString(), magazineName))

    /** A product of a goods section ([sectionCode] names the section list, e.g. "good_area_all"). */
    fun logSectionItemClick(
        sectionCode: String, sectionTitle: String, type: SectionClickEvent.ProductType, id: Long, name: String
    ) = AnalyticsLogger.get().track(
        SectionClickEvent(id.toString(), name, sectionTitle, null, null, id.toDouble(), name, type, sectionCode)
    )
}

object ThemeLogger {
    /**
     * This delegates to the logCategory helper with the area id widened to a Double, rather than
     * building an event here.
     */
    fun logCategoryClick(areaId: Long, areaName: String, categoryName: String) =
        AnalyticsLogger.get().logCategory(areaId.toDouble(), areaName, categoryName)

    fun logThemeClick(areaId: Long, areaName: String, themeId: Long, themeName: String) =
        AnalyticsLogger.get().trackThemeClick(themeId, themeName)
}

object SightLogger {
    /**
     * The sight id goes out as a String and the area id as a Double; for example, sightId 7 and
     * areaId 11 become "7" and 11.0.
     */
    fun logSightClick(
        type: HotplaceClickEvent.HotplaceClickType, sightId: Long, sightName: String, areaId: Long, areaName: String
    ) = AnalyticsLogger.get().track(
        HotplaceClickEvent(sightId.toString(), sightName, areaId.toDouble(), areaName, type)
    )
}

object AdPopupImpressionLogger {
    /**
     * Unlike the banners, position is logged as given, with no +1. Both popupId and adId are
     * narrowed to Int.
     */
    fun logImpression(
        popupId: Long, title: String, adId: Long, position: Int, type: AdPopupImpressionEvent.PopupType,
        areaId: Double?, areaName: String?
    ) = AnalyticsLogger.get().track(
        AdPopupImpressionEvent(popupId.toInt(), adId.toInt(), title, position.toString(), type, areaId, areaName)
    )
}

object AdPopupClickLogger {
    fun logClick(
        popupId: Long, title: String, adId: Long, position: Int, type: AdPopupClickEvent.PopupType,
        areaId: Double?, areaName: String?
    ) = AnalyticsLogger.get().track(
        AdPopupClickEvent(popupId.toInt(), adId.toInt(), title, position.toString(), type, areaId, areaName)
    )
}

object AreaEngagementLogger {
    /** A category name tapped on an area page. */
    fun logCategoryClick(categoryName: String) =
        AnalyticsLogger.get().track(MainCategoryClickEvent(categoryName))

    /** An area opened from the page; logged as MainTracker.MainEvents.trackMainArea logs it. */
    fun logAreaView(areaId: Long, areaName: String) =
        AnalyticsLogger.get().trackSearchResultView(areaId.toDouble(), areaName)
}

/** Taps on the recently viewed activities button ("more" is logged with id 0 and an empty name). */
object RecentActivityClickLogger {
    /**
     * This logger goes through EventLogger.recentActivity instead of AnalyticsLogger, passing the
     * Long id and the name unchanged.
     */
    fun logClick(activityId: Long, activityName: String) = EventLogger.recentActivity.logClick(activityId, activityName)
}

/** Search from the main pages. */
object MainSearch {
    fun click(): SearchClickLogger = SearchClickLogger
}

object SearchClickLogger {
    fun log(screen: SearchButtonClickEvent.SearchClickType) = AnalyticsLogger.get().trackSearchClick(screen)
}

object ActivityLogger {
    /**
     * The activity id stays a Long here, while the area id becomes a Double.
     */
    fun logActivityClick(
        screen: ActivityClickEvent.Screen, activityId: Long, activityName: String, areaId: Long, areaName: String
    ) = AnalyticsLogger.get().track(ActivityClickEvent(activityId, activityName, areaId.toDouble(), areaName, screen))
}

object CategoryLogger {
    /**
     * The event carries the category name, the screen's value and null for both area fields;
     * categoryId does not go into it.
     */
    fun logCategoryClick(categoryId: Long, categoryName: String, screen: CategoryClickEvent.Screen) =
        AnalyticsLogger.get().track(CategoryIconClickEvent(categoryName, screen.value, null, null))

    /**
     * This works like logCategoryClick but fills in the area; for example, areaId 3 is sent as 3.0
     * along with its name.
     */
    fun logCategoryClickInArea(
        categoryId: Long, categoryName: String, screen: CategoryClickEvent.Screen, areaId: Long, areaName: String
    ) = AnalyticsLogger.get().track(CategoryIconClickEvent(categoryName, screen.value, areaId.toDouble(), areaName))
}

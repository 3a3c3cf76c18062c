/*
 * Reports activity-page events. ActivitySender sends a MarketingData snapshot to the ad tracker,
 * Facebook shop events, the analytics logger, Braze and a product-view event. The inner
 * BannerTracker logs banner views, impressions, clicks, swipes and shares. Each banner method
 * always logs its base event and adds the impression or swipe event only when its flag is true.
 * Because BannerTracker is an inner class, trackShare uses the enclosing tracker's logger.
 */
package app.tracking

import ads.AdTracker
import analytics.AnalyticsLogger
import analytics.ShareButtonClickEvent
import android.content.Context
import app.analytics.EventTracker
import app.analytics.events.ContentEvents
import app.analytics3.FacebookTracker
import app.braze.BrazeAnalytics

class ActivityTracker {
    /**
     * Ids and names arrive as parallel lists for each level (continent, country, area, parent
     * category and category), and each list is forwarded in its given order.
     */
    data class MarketingData(
        val type: String,
        val continentIds: List<Long>,
        val continentNames: List<String>,
        val countryIds: List<Long>,
        val countryNames: List<String>,
        val areaIds: List<Long>,
        val areaNames: List<String>,
        val parentCategoryIds: List<Long>,
        val parentCategoryNames: List<String>,
        val categoryIds: List<Long>,
        val categoryNames: List<String>,
        val contentId: Long,
        val contentName: String,
        val currency: String,
        val isLogin: Boolean
    )

    class ActivitySender {
        fun send(context: Context, data: MarketingData) {
            AdTracker.AdEvents.viewContent(data.type, data.contentId)
            FacebookTracker.ShopEvents.logContentView(
                context,
                data.type,
                data.contentId,
                data.currency
            )
            // The logger expects every id as a Double, so each Long list is mapped, e.g.
            // countryIds [81, 82] become [81.0, 82.0]. contentId is sent as a single Double. Any
            // Long above 2^53 loses precision in this conversion.
            AnalyticsLogger.client().trackActivityCategoryClick(
                activityId = data.contentId.toDouble(),
                activityName = data.contentName,
                categoryId = data.categoryIds.map { it.toDouble() }.toTypedArray(),
                categoryName = data.categoryNames.toTypedArray(),
                continentId = data.continentIds.map { it.toDouble() }.toTypedArray(),
                continentName = data.continentNames.toTypedArray(),
                countryId = data.countryIds.map { it.toDouble() }.toTypedArray(),
                countryName = data.countryNames.toTypedArray(),
                parentCategoryId = data.parentCategoryIds.map { it.toDouble() }.toTypedArray(),
                parentCategoryName = data.parentCategoryNames.toTypedArray(),
                areaId = data.areaIds.map { it.toDouble() }.toTypedArray(),
                areaName = data.areaNames.toTypedArray(),
                isMember = data.isLogin
            )
            // Braze receives the original Long lists and contentId without conversion.
            BrazeAnalytics.instance.logActivityDetail(
                continentNames = data.continentNames,
                continentIds = data.continentIds,
                countryNames = data.countryNames,
                countryIds = data.countryIds,
                areaNames = data.areaNames,
                areaIds = data.areaIds,
                parentCategoryNames = data.parentCategoryNames,
                parentCategoryIds = data.parentCategoryIds,
                categoryNames = data.categoryNames,
                categoryIds = data.categoryIds,
                activityId = data.contentId,
                activityName = data.contentName,
                isLogin = data.isLogin
            )
            // The product type is always the literal "activity", and the id is sent as its decimal
            // string.
            EventTracker.trackProductViewed("activity", data.contentId.toString())
        }
    }

    val activitySender = ActivitySender()
    /**
     * bannerTracker is created before logger. This does no harm, because trackShare reads logger
     * only when it runs, which is after construction.
     */
    val bannerTracker = BannerTracker()
    val logger = ContentEvents()

    inner class BannerTracker {
        // The view event is sent on every call. In both events, activityName fills the campaignId
        // field.
        fun trackBannerImpression(
            bannerId: Int,
            bannerName: String,
            systemTag: Int,
            activityName: String,
            position: Double,
            hasImpression: Boolean
        ) {
            AnalyticsLogger.client().trackActivityDetailBannerView(
                bannerId = bannerId,
                bannerName = bannerName,
                position = position,
                campaignId = activityName,
                systemTag = systemTag
            )
            // When hasImpression is true, a second event with the same fields is sent.
            if (hasImpression) {
                AnalyticsLogger.client().trackActivityDetailBannerImpression(
                    bannerId = bannerId,
                    bannerName = bannerName,
                    position = position,
                    campaignId = activityName,
                    systemTag = systemTag
                )
            }
        }

        // The click event is always sent, and the swipe event is added only when hasSwipe is true.
        // Both use activityName as campaignId.
        fun trackBannerClick(
            bannerId: Int,
            bannerName: String,
            systemTag: Int,
            activityName: String,
            position: Double,
            hasSwipe: Boolean
        ) {
            AnalyticsLogger.client().trackActivityDetailBannerClick(
                bannerId = bannerId,
                bannerName = bannerName,
                position = position,
                campaignId = activityName,
                systemTag = systemTag
            )
            if (hasSwipe) {
                AnalyticsLogger.client().trackActivityDetailBannerSwipe(
                    bannerId = bannerId,
                    bannerName = bannerName,
                    position = position,
                    campaignId = activityName,
                    systemTag = systemTag
                )
            }
        }

        // The content type is always ACTIVITY. The type parameter reaches only the second event.
        // Null id or name lists are passed on as null, and non-null lists become arrays in the
        // same order.
        fun trackShare(
            type: String,
            contentId: Long,
            contentName: String,
            activityIds: List<Double>?,
            activityNames: List<String>?
        ) {
            logger.logContentView(
                ShareButtonClickEvent.ShareContentType.ACTIVITY,
                contentId.toString(),
                contentName,
                activityIds?.toTypedArray(),
                activityNames?.toTypedArray()
            )
            // Sends an event named "airbridge.share" with the caller's type and the content id as
            // a decimal string.
            EventTracker.sendEvent(
                "airbridge.share",
                type,
                contentId.toString()
            )
        }
    }
}

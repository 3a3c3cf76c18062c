/*
 * Sends an activity's category path (parent and child ids and names) to AnalyticsLogger and Braze,
 * and passes a location request timestamp to AnalyticsLogger. Neither tracker keeps state, so
 * their calls may come in any order.
 */
package app.tracking

import analytics.AnalyticsLogger
import app.braze.BrazeAnalytics

/**
 * Category and location related tracking
 */
class CategoryHub {
    
    data class MarketingData(
        val parentCategoryIds: List<Number>,
        val parentCategoryNames: List<String>,
        val categoryIds: List<Number>,
        val categoryNames: List<String>,
        val activityId: Long,
        val activityName: String
    )
    
    class CategoryTracker {
        fun trackCategoryView(data: MarketingData) {
            AnalyticsLogger.get().trackActivityCategories(
                data.activityId,
                data.activityName,
                data.categoryIds.map { it.toLong().toDouble() }.toTypedArray(),
                data.categoryNames.toTypedArray(),
                data.parentCategoryIds.map { it.toLong().toDouble() }.toTypedArray(),
                data.parentCategoryNames.toTypedArray()
            )
            
            // Braze gets the original Lists and Numbers without conversion, parents before
            // children and names before ids.
            BrazeAnalytics.getInstance().logNearActivityClick(
                data.parentCategoryNames,
                data.parentCategoryIds,
                data.categoryNames,
                data.categoryIds,
                data.activityName,
                data.activityId
            )
        }
    }
    
    class LocationTracker {
        fun trackLocation(locationApiRequestTimestamp: String) {
            AnalyticsLogger.get().trackLocationApiRequest(locationApiRequestTimestamp)
        }
    }
    
    // Sub-modules
    val categoryTracker = CategoryTracker()
    val locationTracker = LocationTracker()
}

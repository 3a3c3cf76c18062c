/*
 * Adapts a nearby activity's view data into a map cluster item at its latitude and longitude,
 * titled by category, with no snippet or z-index.
 */
package app.nearby

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class NearActivityMarker(
        val viewData: NearActivityViewData,
        private val activityId: Long?,
        val marketingData: MarketingData
) : ClusterItem {

    override fun getZIndex(): Float? = null

    override fun getSnippet(): String? = null

    override fun getPosition(): LatLng {
        return LatLng(viewData.lat, viewData.lng)
    }

    /**
     * Uses the first category whose id equals activityId, or the first of all when activityId is
     * null; no match or no categories gives an empty string.
     */
    override fun getTitle(): String {
        val categoryNames = viewData.categories.filter { category ->
            activityId == null || category.id == activityId
        }.map { it.name }
        return if (categoryNames.isNotEmpty()) {
            categoryNames.first()
        } else {
            ""
        }
    }

    data class MarketingData(
            val activityId: Long,
            val activityName: String,
            val parentCategoryIds: List<Long>,
            val parentCategoryNames: List<String>,
            val categoryIds: List<Long>,
            val categoryNames: List<String>
    )
}

/*
 * Adapts a priced lodging record to a map-clustering item, placed at its latitude and longitude
 * and titled with its price.
 */
package app.accommodation2

import app.booking.util.formatTwoDecimals
import app.booking.util.withYenSign
import com.google.android.gms.maps.model.LatLng

data class SyneLinItem(
    val id: Long,
    val image: String,
    val name: String,
    val rateCnt: Int,
    val rateAvg: Float,
    val latitude: Double,
    val longitude: Double,
    val price: Double,
) : com.google.maps.android.clustering.ClusterItem {
    /**
     * Null z-index and snippet leave those choices to the clustering library's defaults.
     */
    override fun getZIndex(): Float? = null

    override fun getSnippet(): String? = null

    override fun getPosition(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * The title is the price run through formatTwoDecimals and then given a yen sign.
     */
    override fun getTitle(): String? {
        return formatTwoDecimals(price).withYenSign()
    }
}

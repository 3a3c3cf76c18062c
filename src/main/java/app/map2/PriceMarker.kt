/*
 * Adapts a priced item for map clustering by deriving the marker position from latitude and
 * longitude and using priceText as its title.
 */
package app.map2

import com.google.android.gms.maps.model.LatLng
import app.price.PriceInfo
import com.google.maps.android.clustering.ClusterItem

class PriceMarker constructor(
    val itemId: Long,
    val amount: Double,
    val priceText: String,
    val latitude: Double,
    val longitude: Double,
    val imageUrl: String,
    val info: PriceInfo?
) : ClusterItem {
    override fun getPosition(): LatLng {
        // A new LatLng is built from the stored coordinates on each call.
        return LatLng(latitude,longitude)
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getTitle(): String? {
        return priceText
    }

    override fun getZIndex(): Float? {
        return null
    }
}

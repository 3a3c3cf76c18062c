/*
 * Holds an address with optional coordinates and converts the coordinates to a map LatLng when
 * both are present.
 */
package app.location2

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class LocationViewData(
    val contentId: Long?,
    val address: String,
    val latitude: Double?,
    val longitude: Double?
) : Serializable {
    fun toLatLng(): LatLng? {
        // A missing coordinate on either side yields null.
        return if (latitude != null && longitude != null) {
            LatLng(latitude, longitude)
        } else {
            null
        }
    }
}

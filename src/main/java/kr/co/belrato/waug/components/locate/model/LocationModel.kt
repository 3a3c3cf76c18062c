/*
 * Holds an address and coordinates as strings. It converts the coordinates to a map LatLng on
 * demand and reports whether all three fields are empty.
 */
package kr.co.belrato.waug.components.locate.model

import com.google.android.gms.maps.model.LatLng

import kr.co.belrato.core.data.model.response.activities.GoodsDetailDTO

data class LocationModel(
    val address:String = "",
    val latitude:String = "",
    val longitude: String = "",
){
    // Null when a coordinate is missing or cannot be parsed
    val latLng: LatLng?
        get() {
            return if (latitude.isEmpty() || longitude.isEmpty()){
                null
            } else {
                try {
                    LatLng(latitude.toDouble(), longitude.toDouble())
                }catch (e:Throwable){
                    null
                }
            }
        }

    /**
     * Returns true only when all three fields are empty. A lone address or a lone coordinate makes
     * it false.
     */
    fun isDataEmpty(): Boolean {
        return address.isEmpty() &&
                latitude.isEmpty() &&
                longitude.isEmpty()
    }

    companion object {
        /**
         * positionY maps to latitude and positionX to longitude, so Y is treated as north-south
         * and X as east-west.
         */
        fun fromGoodsDetail(data: GoodsDetailDTO) = LocationModel(
            address = data.goodsBaseTranslation.address,
            latitude = data.positionY,
            longitude = data.positionX
        )
    }
}

/*
 * Holds one hotel entry read by Gson, mapping snake_case JSON keys onto properties through
 * SerializedName. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor and keys missing from the JSON keep those defaults. The rating text is parsed again
 * on each read of convertedHotelRating.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.hotels

import com.google.gson.annotations.SerializedName

import kr.co.belrato.core.data.model.bases.BaseClusterItemModel
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO

data class ASHotelDTO(
    @SerializedName("hotel_id") val hotelId: Long = 0,
    val code: String = "",
    val name: String = "",
    val description: String = "",
    @SerializedName("hotel_rating") val hotelRating: String = "",
    @SerializedName("star_rating") val starRating: Float = 0.0f,
    val address: String = "",
    @SerializedName("allstay_hotel_type_id") val allStayHotelTypeId: Int = 0,
    @SerializedName("hotel_type_id") val hotelTypeId: Int = 0,
    val thumbnail: String = "",
    @SerializedName("hotel_score") val hotelScore: Double = 0.0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    @SerializedName("city_name") val cityName: String = ""
): BaseClusterItemModel() {

    /**
     * Declared in the class body, so it is left out of equals, hashCode, toString and copy, and a
     * copy starts with a new empty list.
     */
    val hotelPrices: ArrayList<ASPriceDTO> = arrayListOf()

    // Parses the rating with a comma accepted as decimal separator; 0.0 when empty or unparsable.
    val convertedHotelRating: Double
        get() {
            var rating = 0.0
            try {
                if (hotelRating.isNotEmpty()) {
                    // For example "4,5" becomes "4.5" and yields 4.5, while text such as "N/A"
                    // throws and is swallowed, so rating stays 0.0.
                    rating = hotelRating.replace(",", ".").toDouble()
                }
            } catch (e: Exception) {}

            return rating
        }
}

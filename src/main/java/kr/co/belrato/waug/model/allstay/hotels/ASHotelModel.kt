/*
 * Holds one hotel list entry as mapped by Gson from JSON field names, along with coordinates and a
 * price list, and derives display text from its raw fields. The rating arrives as text.
 * getConvertedHotelRating parses it to a number, and both hotelRate and getHotelRateText go
 * through it, so a missing or malformed rating shows as "0.0" and the lowest grade. The type and
 * star labels need an ASFilterModel or Context from the caller.
 */
package kr.co.belrato.waug.model.allstay.hotels

import android.content.Context

import com.google.gson.annotations.SerializedName

import kr.co.belrato.core.data.model.bases.BaseClusterItemModel

import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.math.roundToInt

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.prices.ASPriceModel

class ASHotelModel : BaseClusterItemModel() {
    var code = ""
    var name = ""
    var description = ""
    @SerializedName("hotel_type_id")
    var hotelTypeId: Int = 0
    @SerializedName("allstay_hotel_type_id")
    var allStayHotelTypeId: Int = 0
    @SerializedName("hotel_rating")
    var hotelRating = ""
    /**
     * Divides the parsed rating by ten with one decimal, so "87" gives "8.7", while exactly 100
     * gives "10" instead of "10.0".
     */
    val hotelRate: String
        get() {
            val rate: Double = getConvertedHotelRating()
            return if (rate == 100.0)
                "10"
            else {
                val rateForm = DecimalFormat("0.0")
                rateForm.format(rate / 10)
            }
        }
    var address = ""
    @SerializedName("star_rating") var starRating: Float = 0.0f

    @SerializedName("hotel_score")
    var hotelScore: Double = 0.0
    var thumbnail = ""
    @SerializedName("hotel_id") var hotelId: Long = 0

    @SerializedName("city_name") var cityName = ""

    // Location
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    // Prices
    val hotelPrices: ArrayList<ASPriceModel> = ArrayList()

    /**
     * Commas become dots so "8,5" parses as 8.5, and empty or unparseable text yields 0.0 instead
     * of throwing.
     */
    fun getConvertedHotelRating(): Double {
        return try {
            if (hotelRating.isNotEmpty())
                hotelRating.replace(",",".").toDouble()
            else
                0.0
        } catch(e: Exception) {
            0.0
        }
    }

    /**
     * Scans the types in order and returns the first name whose id matches, or an empty string
     * when none does.
     */
    fun getHotelTypeText(filterModel: ASFilterModel): String {
        filterModel.allstayHotelTypes.forEach { item ->
            if (item.id == allStayHotelTypeId)
                return item.name
        }

        return ""
    }

    /**
     * Rounds the float to the nearest whole star before formatting, so 3.5 shows as 4.
     */
    fun getHotelStarText(context: Context): String {
        return context.getString(R.string.term_star, starRating.roundToInt())
    }

    /**
     * Grades the parsed rating by threshold, so "75" picks rate[2] and anything under 60,
     * including an unparseable 0.0, picks rate[4]. The array needs at least five entries.
     */
    fun getHotelRateText(context: Context): String {
        val rate = context.resources.getStringArray(R.array.allstay_rate)

        return if (getConvertedHotelRating() >= 90.0)
            rate[0]
        else if (getConvertedHotelRating() >= 80.0)
            rate[1]
        else if (getConvertedHotelRating() >= 70.0)
            rate[2]
        else if (getConvertedHotelRating() >= 60.0)
            rate[3]
        else
            rate[4]
    }
}

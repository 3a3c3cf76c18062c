/*
 * Holds the full detail of one hotel as mapped by Gson, with nested classes for images, attribute
 * groups and rooms. Unlike the list model, hotelRating is already numeric, so hotelRate and
 * getHotelRateText use it directly. The type and star labels need an ASFilterModel or Context from
 * the caller.
 */
package kr.co.belrato.waug.model.allstay.hotels.detail

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.math.roundToInt

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel

class ASHotelDetailModel {
    var id: Long = 0
    var name = ""
    var code = ""
    var address = ""
    var description = ""
    /**
     * Matched against allstayHotelTypes in getHotelTypeText.
     */
    @SerializedName("allstay_hotel_type_id") var allStayHotelTypeId = 0
    /**
     * This numeric rating is read directly by the rate getters, and it keeps 0.0 when the field is
     * absent from the JSON.
     */
    @SerializedName("hotel_rating") var hotelRating = 0.0

    // City
    @SerializedName("city_name") var cityName = ""
    @SerializedName("city_name_en") var cityNameEn = ""

    @SerializedName("hotel_images") val hotelImages: ArrayList<ASHotelImageModel> = ArrayList()
    class ASHotelImageModel {
        @SerializedName("medium_data") var mediumData = ""
    }

    /**
     * 72.0 gives "7.2", while exactly 100.0 gives "10" rather than "10.0".
     */
    val hotelRate: String
        get() {
            return if (hotelRating == 100.0)
                "10"
            else {
                val rateForm = DecimalFormat("0.0")
                rateForm.format(hotelRating / 10)
            }
        }

    fun getHotelTypeText(filterModel: ASFilterModel): String {
        filterModel.allstayHotelTypes.forEach { item ->
            if (item.id == allStayHotelTypeId)
                return item.name
        }

        return ""
    }

    fun getHotelStarText(context: Context): String {
        return context.getString(R.string.term_star, starRating.roundToInt())
    }

    /**
     * A rating of 90 and up picks rate[0], 60 up to just under 70 picks rate[3], and anything
     * lower picks rate[4]. The array needs at least five entries.
     */
    fun getHotelRateText(context: Context): String {
        val rate = context.resources.getStringArray(R.array.allstay_rate)
        return if (hotelRating >= 90.0)
            rate[0]
        else if (hotelRating >= 80.0)
            rate[1]
        else if (hotelRating >= 70.0)
            rate[2]
        else if (hotelRating >= 60.0)
            rate[3]
        else
            rate[4]
    }

    @SerializedName("star_rating") var starRating: Float = 0.0f

    // Location
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    /**
     * Gson fills this LinkedHashMap in JSON order, converting object keys to Int, so the groups
     * iterate in the order received.
     */
    var attribute: LinkedHashMap<Int, ASHotelAttributeGroupModel> = LinkedHashMap()
    class ASHotelAttributeGroupModel {
        var name = ""
        @SerializedName("name_locale") var nameLocale = ""

        val attributes: ArrayList<ASHotelAttributeModel> = ArrayList()
    }
    class ASHotelAttributeModel {
        var description = ""
    }

    var rooms: ArrayList<ASHotelRoomModel> = ArrayList()
    class ASHotelRoomModel {
        @SerializedName("room_name") var roomName = ""
        @SerializedName("room_description") var roomDescription = ""
        // Room images are plain strings, whereas hotel images are objects that carry medium_data.
        @SerializedName("room_images") var roomImages: ArrayList<String> = ArrayList()
    }
}

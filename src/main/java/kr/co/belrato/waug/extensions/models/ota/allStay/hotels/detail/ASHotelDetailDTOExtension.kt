/*
 * Turns a hotel detail's rating, star rating and type id into display text: a score out of 10, a
 * rating label from a string array, a star label and a type name taken from the filter model.
 */
package kr.co.belrato.waug.extensions.models.ota.allStay.hotels.detail

import android.content.Context
import java.text.DecimalFormat
import kotlin.math.roundToInt
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel

val ASHotelDetailDTO.hotelRate: String
    get() {
        // A rating of 100.0 gives "10" instead of "10.0"; any other value is divided by ten, so
        // 87.0 shows as "8.7".
        return if(this.hotelRating == 100.0) "10" else DecimalFormat("0.0").format(this.hotelRating.div(10))
    }

fun ASHotelDetailDTO.getHotelRateText(context: Context): String{
    val rateTexts = context.resources.getStringArray(R.array.allstay_rate)
    return when {
        // Thresholds are checked from the highest down, so 85.0 picks rateTexts[1]; the array
        // needs at least five entries.
        this.hotelRating>= 90.0 -> rateTexts[0]
        this.hotelRating>= 80.0 -> rateTexts[1]
        this.hotelRating>= 70.0 -> rateTexts[2]
        this.hotelRating>= 60.0 -> rateTexts[3]
        else -> rateTexts[4]
    }
}

fun ASHotelDetailDTO.getHotelStarText(context: Context): String{
    return context.getString(R.string.hotel_star_format,this.starRating.roundToInt())
}

fun ASHotelDetailDTO.getHotelTypeText(filterModel: ASFilterModel): String{
    // Falls back to an empty string when no type id matches.
    return filterModel.allstayHotelTypes.firstOrNull { it.id == this.allStayHotelTypeId }?.name ?: ""
}

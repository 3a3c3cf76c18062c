/*
 * Formats an AllStay hotel for display. It turns the hotel's converted rating into a score and a
 * text label, formats the star rating, and resolves a hotel type name through the filter model's
 * type list.
 */
package kr.co.belrato.waug.extensions.models.ota.allStay

import android.content.Context
import java.text.DecimalFormat
import kotlin.math.roundToInt
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.allstay.ASFilterModel

/**
 * The rating is divided by ten and shown with one decimal, so 87 becomes "8.7". Exactly 100 is
 * special-cased to "10" so it does not show as "10.0".
 */
internal fun ASHotelDTO.getHotelRate(): String =
    if (convertedHotelRating == 100.0) {
        "10"
    } else {
        val rate = convertedHotelRating / 10
        DecimalFormat("0.0").format(rate)
    }

internal fun ASHotelDTO.getHotelRateText(context: Context): String {
    val rateStringList = context.resources.getStringArray(AppArrayRes.allstay_rate)
    // Checks run from the highest threshold down, so the first match picks the label. For example,
    // 75 falls to index 2, and anything under 60 uses index 4. The string array therefore needs at
    // least five entries.
    return when {
        convertedHotelRating >= 90 -> {
            rateStringList[0]
        }

        convertedHotelRating >= 80 -> {
            rateStringList[1]
        }

        convertedHotelRating >= 70 -> {
            rateStringList[2]
        }

        convertedHotelRating >= 60 -> {
            rateStringList[3]
        }

        else -> {
            rateStringList[4]
        }
    }
}

internal fun ASHotelDTO.getHotelStarText(context: Context): String =
    context.getString(StringResources.allstay_star_rating, starRating.roundToInt())

internal fun ASHotelDTO.getHotelTypeText(filterModel: ASFilterModel): String {
    // The first type with a matching id wins, and no match yields an empty string.
    val item = filterModel.allstayHotelTypes.find { it.id == allStayHotelTypeId }
    return item?.name ?: ""
}

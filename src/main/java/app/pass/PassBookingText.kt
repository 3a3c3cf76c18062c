/*
 * Turns a pass booking into localized display strings for its travel class and its validity.
 */
package app.pass

import android.content.Context
import app.res2.StringResources
import Si.DisplayFormats
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.bookings.PassBookingDetailDTO

/**
 * Only an exact STANDARD or COMFORT maps to text; anything else, lowercase included, gives an
 * empty string.
 */
fun PassBookingDetailDTO.travelClassLabel(context: Context): String =
    when (travelClass) {
        "STANDARD" -> context.getString(StringResources.travelClassStandard)
        "COMFORT" -> context.getString(StringResources.travelClassComfort)
        else ->  ""
    }

fun PassBookingDetailDTO.validityLabel(context: Context): String =
    if (isContinuous) {
        val validityDuration = DisplayFormats.formatValidity(context, this.validityDuration)
        "$validityDuration ${context.getString(StringResources.continuousValiditySuffix)}"
    } else {
        "${context.getString(StringResources.travelDaysFormat).format(numberOfTravelDays)} ${context.getString(StringResources.travelDaysSuffix)}"
    }

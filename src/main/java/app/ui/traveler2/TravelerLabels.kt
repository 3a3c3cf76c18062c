/*
 * Turns raw traveler data into localized display text: a salutation code becomes its string
 * resource, and a traveler list becomes a comma-separated summary of counts per type.
 */
package app.ui.traveler2

import android.content.Context
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import resources.StringResources

/**
 * Only "MR" and "MS" are translated, and any other code, including an empty one, is returned
 * unchanged.
 */
fun localizeTitle(context: Context, title: String): String {
    return when (title) {
        "MR" -> context.getString(StringResources.titleMr)
        "MS" -> context.getString(StringResources.titleMs)
        else -> title
    }
}

/**
 * Output order is always adult, youth, senior, and a type with no travelers is left out. For two
 * ADULT and one SENIOR the result is the adult label, a space, the count string for 2, ", ", then
 * the senior part. Other type values are ignored, so an empty list gives "".
 */
fun List<PassOfferBody.Traveler>.travelerSummary(
    context: Context
): String {
    val adultCount = filter { it.type == "ADULT" }
    val youthCount = filter { it.type == "YOUTH" }
    val seniorCount = filter { it.type == "SENIOR" }
    val typeParts = StringBuilder()

    if (adultCount.isNotEmpty()) {
        typeParts.append(context.getString(StringResources.travelerAdult))
        typeParts.append(" ")
        typeParts.append(context.getString(StringResources.travelerCount, adultCount.size))
    }

    if (youthCount.isNotEmpty()) {
        // A separator is added only after an earlier part, so the text never starts with ", ".
        if (typeParts.isNotEmpty()) typeParts.append(", ")
        typeParts.append(context.getString(StringResources.travelerYouth))
        typeParts.append(" ")
        typeParts.append(context.getString(StringResources.travelerCount, youthCount.size))
    }

    if (seniorCount.isNotEmpty()) {
        if (typeParts.isNotEmpty()) typeParts.append(", ")
        typeParts.append(context.getString(StringResources.travelerSenior))
        typeParts.append(" ")
        typeParts.append(context.getString(StringResources.travelerCount, seniorCount.size))
    }

    return typeParts.toString()
}

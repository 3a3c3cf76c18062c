package passengers

import Si.DisplayFormats
import android.content.Context
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody

/**
 * The travelers of a search as one label, one entry per traveler type with its count, adults
 * first, then youths, then seniors (e.g. "<adult label> 2, <youth label> 1"). Unknown types come
 * before all; no travelers gives an empty label.
 */
fun getLabelForPassengers(travelers: List<PassOfferBody.Traveler>, context: Context): String =
    travelers.sortedBy { traveler ->
        when (traveler.type) {
            "ADULT" -> 0
            "YOUTH" -> 1
            "SENIOR" -> 2
            else -> -1
        }
    }.groupBy { it.type }.map { (type, sameType) ->
        "${DisplayFormats.formatTravelerType(context, type)} ${sameType.size}"
    }.joinToString(", ")

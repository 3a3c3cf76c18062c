package agency

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.waug.R

/** The agency's address as one line (city, address1 and address2). */
fun ObneVanDTO.addressText(context: Context): String = address

/** Free or charged car seat: only the exact value "FREE" is free. */
fun ObneVanDTO.carSeatText(context: Context): String = chargeText(carSeat, context)

/** Free or charged baby carriage: only the exact value "FREE" is free. */
fun ObneVanDTO.babyCarriageText(context: Context): String = chargeText(babyCarriage, context)

/**
 * The shuttle's pick-up place, times and travel time, one a line; "" when the agency gives none,
 * so the caller hides the block.
 */
fun ObneVanDTO.operatingHoursText(context: Context): String = listOfNotNull(
    context.getString(R.string.term_shuttle_detail_information_1, shuttleLocation).takeIf { shuttleLocation.isNotEmpty() },
    context.getString(R.string.term_shuttle_detail_information_2, shuttleTime).takeIf { shuttleTime.isNotEmpty() },
    context.getString(R.string.term_shuttle_detail_information_3, shuttleMovingTime).takeIf { shuttleMovingTime.isNotEmpty() },
).joinToString("\n")

private fun chargeText(value: String, context: Context): String =
    context.getString(if (value == "FREE") R.string.term_free else R.string.term_charge)

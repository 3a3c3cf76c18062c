package seltato

import android.content.Context
import extensions.arrivalTime
import extensions.departureTime
import formatter.PriceFormatter
import java.text.DecimalFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO as SelectedTrainDTO

/** The train's group and number, the number without leading zeros when it is numeric. */
fun RenbevanTrainDTO.trainNameText(): String = try {
    "$trainGroupName ${DecimalFormat("0").format(trainNumber.toInt())}"
} catch (e: Exception) {
    "$trainGroupName $trainNumber"
}

fun RenbevanTrainDTO.departureText(): String = DateTimeFormatter.ofPattern("HH:mm").format(departureTime(this))

fun RenbevanTrainDTO.arrivalText(): String = DateTimeFormatter.ofPattern("HH:mm").format(arrivalTime(this))

/** The travel time: minutes under an hour, hours when whole, else hours and two-digit minutes. */
fun RenbevanTrainDTO.durationText(context: Context): String {
    val minutes = ChronoUnit.MINUTES.between(departureTime(this), arrivalTime(this))
    val hours = minutes / 60
    val rest = minutes % 60
    return when {
        hours == 0L -> context.getString(StringResources.minutesText, rest.toString())
        rest == 0L -> context.getString(StringResources.hoursText, hours.toString())
        else -> context.getString(StringResources.hoursText, hours.toString()) + " " +
            context.getString(StringResources.minutesText, DecimalFormat("00").format(rest))
    }
}

/**
 * Whether this train can be taken with [selected], the train chosen for the other leg: a going
 * train ([isDeparture]) must arrive before the return train leaves, a return train leave after
 * the going train arrives (equal times don't connect).
 */
fun RenbevanTrainDTO.isConnectableWith(selected: SelectedTrainDTO, isDeparture: Boolean): Boolean {
    val pattern = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
    return if (isDeparture) {
        arrivalTime(this).isBefore(LocalDateTime.parse(selected.departureDate + selected.departureTime, pattern))
    } else {
        departureTime(this).isAfter(LocalDateTime.parse(selected.arrivalDate + selected.arrivalTime, pattern))
    }
}

fun RenbevanPricesDTO.discountText(context: Context): String =
    context.getString(R.string.msg_renbevan_promotion, "$percentageDiscount%")

fun RenbevanPricesDTO.priceText(): String = PriceFormatter.format(totalPrice)

/*
 * Formats train DTO fields for display. Dates arrive as yyyyMMdd strings and times as HHmmss
 * strings, and java.time patterns parse them into date-times or HH:mm text. The duration text is
 * built from the departure and arrival date-times. The train name maps a classification code to a
 * display name and appends the train number.
 */
package seltato

import android.content.Context
import strings.BookingStringRes
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO
import java.text.DecimalFormat
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

fun RenbevanTrainDTO.getArrivalDateTime(): LocalDateTime {
    // The joined strings must form exactly 14 digits, or parsing throws DateTimeParseException.
    return LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmmss").parse("${arrivalDate}${arrivalTime}"))
}

fun RenbevanTrainDTO.getArrivalTimeText(): String {
    return DateTimeFormatter.ofPattern("HH:mm").format(
        DateTimeFormatter.ofPattern("HHmmss").parse(arrivalTime)
    )
}

fun RenbevanTrainDTO.getDepartureDateTime(): LocalDateTime {
    return LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmmss").parse("${departureDate}${departureTime}"))
}

fun RenbevanTrainDTO.getDepartureTime(): LocalTime {
    return LocalTime.from(DateTimeFormatter.ofPattern("HHmmss").parse(departureTime))
}

fun RenbevanTrainDTO.getDepartureTimeText(): String {
    return DateTimeFormatter.ofPattern("HH:mm").format(getDepartureTime())
}

fun RenbevanTrainDTO.getDurationText(context: Context): String {
    val hours = ChronoUnit.HOURS.between(getDepartureDateTime(), getArrivalDateTime())
    // Total minutes modulo 60 leaves the remainder after whole hours, so 150 minutes gives 2 hours
    // and 30 minutes.
    val minutes =  ChronoUnit.MINUTES.between(getDepartureDateTime(), getArrivalDateTime()) % 60
    return buildString {
        // Under an hour, only minutes are shown, and whole hours omit minutes. Otherwise the
        // minutes are padded to two digits, for example 2 and 05.
        if (hours == 0L) {
            append(context.getString(BookingStringRes.duration_minutes, minutes.toString()))
        } else if (minutes == 0L) {
            append(context.getString(BookingStringRes.duration_hours, hours.toString()))
        } else {
            append(context.getString(BookingStringRes.duration_hours, hours.toString()))
            append(" ")
            append(context.getString(BookingStringRes.duration_minutes, DecimalFormat("00").format(minutes)))
        }
    }
}

val RenbevanTrainDTO.trainName: String
    get () {
        val trainNames = mapOf(
            "00" to "KTX",
            "01" to "새마을호",
            "02" to "무궁화호",
            "04" to "누리로",
            "05" to "전체",
            "07" to "KTX-산천",
            "08" to "ITX-새마을",
            "09" to "ITX-청춘",
            "10" to "KTX-산천",
            "15" to "ITX-경부",
            "16" to "KTX-이음",
            "19" to "KTX-청룡"
        )
        return try {
            "${(trainNames[trainClassificationCode] ?: trainGroupName)} ${DecimalFormat("0").format(trainNumber.toInt())}"
        } catch (_: Exception) {
            "${trainGroupName} ${trainNumber}"
        }
    }

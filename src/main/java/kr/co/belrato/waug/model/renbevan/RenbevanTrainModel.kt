/*
 * Holds one train's schedule and goods fields as strings. It turns the date and time strings into
 * java.time values for display text, travel duration and checking whether another train fits
 * before or after it. Times parse as "HHmmss" and dates as "yyyyMMdd". The derived properties
 * re-parse on every access and throw if a string is still empty or malformed.
 */
package kr.co.belrato.waug.model.renbevan

import android.app.Activity
import kr.co.belrato.waug.R
import java.text.DecimalFormat
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class RenbevanTrainModel {
    var directDividedCode: String = ""
    var runDate: String = ""
    var runTime: String = ""
    var trainNumber: String = ""
    var trainGroupName: String = ""
    var trainGroupCode: String = ""
    var stationTrainClassCode: String = ""
    var departureStationCode: String = ""
    var departureStationName: String = ""
    var arrivalStationCode: String = ""
    var arrivalStationName: String = ""
    var departureDate: String = ""
    var departureTime: String = ""
    var arrivalDate: String = ""
    var arrivalTime: String = ""
    var occurrenceDelayTime: String = ""

    var generalReserveFlag: String = ""
    var goodsNumber: String = ""
    var goodsConstructGroupSeq: String = ""
    var goodsConstructItemId: String = ""
    var goodsItemId: String = ""

    fun getArrivalTimeText(): String {
        val oldFormat = DateTimeFormatter.ofPattern("HHmmss")
        val newFormat = DateTimeFormatter.ofPattern("HH:mm")
        // Throws DateTimeParseException unless arrivalTime is six digits, so the empty default
        // fails.
        val date = oldFormat.parse(arrivalTime)
        return newFormat.format(date)
    }

    fun getDepartureTimeText(): String {
        val newFormat = DateTimeFormatter.ofPattern("HH:mm")
        return newFormat.format(departureLocalTime)
    }

    /**
     * Uses full date-times, so overnight trips count correctly; the result is negative if arrival
     * precedes departure.
     */
    fun getDiffMinutes(): Long = ChronoUnit.MINUTES.between(departureLocalDateTime, arrivalLocalDateTime)

    fun getDiffTimeText(activity: Activity): String {
        val hour = ChronoUnit.HOURS.between(departureLocalDateTime, arrivalLocalDateTime)
        // Hours are truncated and only the leftover minutes are kept, e.g. 09:10 to 11:35 gives
        // hour 2 and minute 25, while a 50-minute trip gives hour 0.
        val minute = ChronoUnit.MINUTES.between(departureLocalDateTime, arrivalLocalDateTime) % 60
        val str = StringBuilder()
        if (hour == 0L) { /* 1시간 이내인 경우, (분) 표시 */
            str.append(activity.getString(R.string.term_diff_minute, minute.toString()))
        } else if (minute == 0L) { /* 시간 단위로 나누어 떨어지는 경우, (시간) 표시 */
            str.append(activity.getString(R.string.term_diff_hour, hour.toString()))
        } else { /* 1시간 초과인 경우, (시간) (분) 표시 */
            str.append(activity.getString(R.string.term_diff_hour, hour.toString()))
            str.append(" ")
            // Minutes are padded to two digits only when they follow hours, e.g. 2 hours and "05".
            str.append(activity.getString(R.string.term_diff_minute, DecimalFormat("00").format(minute)))
        }
        return str.toString()
    }

    /**
     * Parsing as Int strips leading zeros, so trainNumber "00123" gives "<group> 123"; a
     * non-numeric number falls back to the raw string.
     */
    fun getTrainAppName(): String = try {
        "$trainGroupName ${DecimalFormat("0").format(trainNumber.toInt())}"
    } catch (e: Exception) {
        "$trainGroupName $trainNumber"
    }

    val arrivalLocalDateTime: LocalDateTime
        get() = LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmmss").parse(arrivalDate + arrivalTime))

    val departureLocalDateTime: LocalDateTime
        get() = LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHHmmss").parse(departureDate + departureTime))

    val departureLocalTime: LocalTime
        get() = LocalTime.from(DateTimeFormatter.ofPattern("HHmmss").parse(departureTime))

    /**
     * Going side: this train must arrive strictly before the selected train departs; otherwise it
     * must depart strictly after the selected train arrives; equal times are rejected.
     */
    fun isAvailableBy(selectedTrain: RenbevanTrainModel, isGoingSide: Boolean): Boolean = if (isGoingSide) {
        this.arrivalLocalDateTime.isBefore(selectedTrain.departureLocalDateTime)
    } else {
        this.departureLocalDateTime.isAfter(selectedTrain.arrivalLocalDateTime)
    }
}

/*
 * Holds a rental car search's pickup area and its pickup and return times, storing the times as
 * ISO strings that are parsed again on every read of startDateTime and endDateTime. The default
 * times come from initDate. Pickup is rounded up to the next half hour after a 30 minute lead and
 * kept between 10:00 and 20:00, and return is 10:00 on a later day. initUri can then replace both
 * times with the startDate and endDate query values, and the text helpers format the stored times
 * with string resources.
 */
package kr.co.belrato.waug.ota.rentalCar.models

import android.content.Context
import android.net.Uri
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import app.booking.util.formatDateTimeFromRes as toFormattedString
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.StringResources

/**
 * initDate is the reference instant for every default time and is fixed at construction, while the
 * date checks in initUri and isShowCancelInfo read the clock again.
 */
class RequiredRentalCarDataModel(private val initDate: LocalDateTime = LocalDateTime.now()) {
    var area: RentalCarAreaDTO = RentalCarAreaDTO()

    private val initEndDateTime: LocalDateTime
        get() {
            val initStart = initStartDateTime
            // Only the hour and minute are reset, so the seconds and nanoseconds of initDate carry
            // over. If pickup was already pushed to the next day, both fall on the same dayOfMonth
            // and return moves one more day: initDate 21:00 gives pickup tomorrow at 10:00 and
            // return the day after at 10:00.
            var initEnd = initDate.plusDays(1).withHour(10).withMinute(0) // 10시 체크인 10시 체크아웃

            if (initStart.dayOfMonth == initEnd.dayOfMonth) {
                initEnd = initEnd.plusDays(1)
            }

            return initEnd
        }
    var startDate: String = initStartDateTime.toString()
    var endDate: String = initEndDateTime.toString()

    val startDateTime: LocalDateTime get() = LocalDateTime.parse(startDate)
    val endDateTime: LocalDateTime get() = LocalDateTime.parse(endDate)

    /**
     * isVerified stays false while area.id is -1.
     */
    val isVerified: Boolean get() = area.id != -1L

    fun getCancelInfoText(context: Context): String {
        return context.getString(StringResources.rental_car_cancel_info, startDateTime.minusDays(3).toFormattedString(context, StringResources.rental_car_cancel_date))
    }
    
    val initStartDateTime: LocalDateTime get() {
        // Worked examples: 14:10 plus 30 minutes is 14:40, rounded to 15:00; 09:00 becomes 09:30
        // and is then raised to 10:00; 20:40 becomes 21:30 and moves to 10:00 the next day. A sum
        // that already ends in :00 is kept.
        var initStart = initDate.plusMinutes(30)

        if (initStart.minute > 30) {
            initStart = initStart.plusHours(1).withMinute(0) // 30분 올림
        } else if (initStart.minute > 0) {
            initStart = initStart.withMinute(30)
        }

        if (initStart.hour < 10) {
            initStart = initStart.withHour(10).withMinute(0) // 10시 체크인
        } else if ((initStart.hour == 20 && initStart.minute > 0) || initStart.hour > 20) {
            initStart = initStart.plusDays(1).withHour(10).withMinute(0) // 10시 체크인
        }

        return initStart
    }

    val isShowCancelInfo: Boolean
        get() {
            val threeDaysBeforeTraveling = startDateTime.minusDays(3)
            // Cancellation info shows only while now is strictly earlier than three days before
            // pickup.
            return LocalDateTime.now().isBefore(threeDaysBeforeTraveling)
        }

    fun getSearchInfoText(context: Context): String {
        return "${startDateTime.toFormattedString(context, StringResources.rental_car_search_date)} - ${endDateTime.toFormattedString(context, StringResources.rental_car_search_date)}"
    }

    fun initUri(uri: Uri) {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        // A missing or malformed startDate throws and falls back to the default start date. A parsed one must fall
        // strictly after today and strictly before today + 90 days.
        val qsStart = try {
            LocalDate.parse(uri.getQueryParameter("startDate"), formatter).let { temp ->
                if (LocalDate.now().isBefore(temp) && LocalDate.now().plusDays(90).isAfter(temp)) {
                    temp
                } else {
                    LocalDate.from(initStartDateTime)
                }
            }
        } catch (_: Exception) {
            LocalDate.from(initStartDateTime)
        }
        val qsEnd = try {
            // Return must be after pickup, less than seven days after it and before today plus 91
            // days; otherwise it is one day after pickup, so a start on the 5th with an end on the
            // 12th gives the 6th.
            LocalDate.parse(uri.getQueryParameter("endDate"), formatter).let { temp ->
                if (LocalDate.now().plusDays(91).isAfter(temp) && qsStart.isBefore(temp) && qsStart.plusDays(7).isAfter(temp)) {
                    temp
                } else {
                    qsStart.plusDays(1)
                }
            }
        } catch (_: Exception) {
            qsStart.plusDays(1)
        }

        // The default pickup time is kept only when the query start falls on that same date; any
        // other date gets a 10:00 pickup, and return is always 10:00.
        val initStartDate = LocalDate.from(initStartDateTime)

        val qsStartDateTime = if (initStartDate.isEqual(qsStart)) {
            initStartDateTime
        } else {
            LocalDateTime.of(qsStart.year, qsStart.month, qsStart.dayOfMonth, 10, 0)
        }

        val qsEndDateTime = LocalDateTime.of(qsEnd.year, qsEnd.month, qsEnd.dayOfMonth, 10, 0)

        startDate = qsStartDateTime.toString()
        endDate = qsEndDateTime.toString()
    }

}

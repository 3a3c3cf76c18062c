/*
 * Extends the generic OTA booking model with a room-stay detail type. It derives check-in and
 * check-out times and the night count from the inherited start and end dates and the accommodation
 * times. These getters parse on every access and throw a parse exception when the strings are not
 * in ISO form.
 */
package kr.co.belrato.core.data.model.response.orders.v2.details

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO

class FenvoRioDTO : OTABookingDTO<FenvoRioDTO.BookingDetailInfo>() {

    // The guest's request to the accommodation, as entered when booking
    var specialRequest: String = ""

    /**
     * Joins the date, a literal "T" and the time, so date D with time 15:00:00 parses to D at
     * 15:00. A blank time falls back to midnight.
     */
    val checkInLocalDateTime: LocalDateTime
        get() = LocalDateTime.parse("$startDate${"T"}${accommodation.checkInTime.ifEmpty { "00:00:00" }}")
    val checkOutLocalDateTime: LocalDateTime
        get() = LocalDateTime.parse("$endDate${"T"}${accommodation.checkOutTime.ifEmpty { "00:00:00" }}")
    /**
     * Counts calendar days between the two dates, so start day 1 and end day 4 give 3. Equal dates
     * give 0, and an end date before the start gives a negative count.
     */
    val perNight: Long
        get() = ChronoUnit.DAYS.between(LocalDate.parse(startDate), LocalDate.parse(endDate))

    class BookingDetailInfo {
        val roomName: String = ""
        val accommodationName: String = ""
        val name: String = ""
        val accommodationId: Long = 0L
        val roomId: Long = 0L
        val agentId: Long = 0L

        val standardCapacity: Int = 0
        val maxCapacity: Int = 0
        val adultNumber: Int = 0

        val childAges: ArrayList<Int> = ArrayList()

        val agentPriceId: String = ""
    }
}

/*
 * Decides whether a promotion applies to a stay by parsing ISO dates with LocalDate. The stay must
 * fit the start/end range, compared with isBeforeEqual and isAfterEqual; when both event dates are
 * set, today must also fall in the event range. Any parse error gives false.
 */
package kr.co.belrato.waug.model.allstay.codes

import java.time.LocalDate
import kr.co.belrato.waug.util.isAfterEqual
import kr.co.belrato.waug.util.isBeforeEqual

class ASPromotionModel {

    var source: String = ""
    var message: String = ""
    var isMobile: Boolean = false
    var startDate: String = ""
    var endDate: String = ""
    var discountPercent: Float = 0f
    var maxDiscountPrice: Double = 0.0
    var mobileSpecialsMessage: String = ""
    var eventStartDate: String = ""
    var eventEndDate: String = ""

    fun isPromotion(checkInDate: String, checkOutDate: String): Boolean {
        try {
            // Spaces are stripped only from the stay dates; the stored promotion dates are parsed
            // as they are.
            val checkIn = LocalDate.parse(checkInDate.replace(" ", ""))
            val checkOut = LocalDate.parse(checkOutDate.replace(" ", ""))
            val start = LocalDate.parse(this.startDate)
            val end = LocalDate.parse(this.endDate)

            // The event window counts only when both event dates are non-empty; otherwise only the
            // stay range is checked.
            if (this.eventStartDate.isNotEmpty() && this.eventEndDate.isNotEmpty()) {
                val eventStart = LocalDate.parse(this.eventStartDate)
                val eventEnd = LocalDate.parse(this.eventEndDate)

                // LocalDate.now uses the device's default time zone.
                val today = LocalDate.now()
                if (!eventStart.isBeforeEqual(today)) {
                    return false
                }
                if (!eventEnd.isAfterEqual(today)) {
                    return false
                }

                if (!start.isBeforeEqual(checkIn)) {
                    return false
                }
                if (!end.isAfterEqual(checkOut)) {
                    return false
                }

                return true
            } else {
                if (!start.isBeforeEqual(checkIn)) {
                    return false
                }
                if (!end.isAfterEqual(checkOut)) {
                    return false
                }

                return true
            }
        } catch (e: Exception) {
            // A malformed date in any field, stored or passed in, makes the promotion not apply.
            return false
        }
    }

}

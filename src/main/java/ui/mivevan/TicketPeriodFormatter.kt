/*
 * Formats a pass ticket's activation period as "start ~ end"; both dates must be ISO yyyy-MM-dd
 * text, or LocalDate.parse throws.
 */
package ui.mivevan

import app.booking.util.formatDateWithPattern
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import java.time.LocalDate

fun PassOffersDTO.Product.Ticket.ActivationPeriod.formatPeriod(dateFormat: String): String {
    val startDate = LocalDate.parse(this.startDate).formatDateWithPattern(dateFormat)
    val endDate = LocalDate.parse(this.endDate).formatDateWithPattern(dateFormat)
    return "$startDate ~ $endDate"
}

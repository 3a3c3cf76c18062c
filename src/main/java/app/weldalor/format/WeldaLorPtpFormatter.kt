/*
 * Builds a text summary of a CydaRelWeldaLorPTPDTO: the station name, " x ", then the localized
 * traveler count, and, unless omitUseDate is set, a second line with the use-date label and the
 * formatted date. A null dto yields an empty string.
 */
package app.weldalor.format

import android.content.Context
import app.booking.util.formatDateWithPattern
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelWeldaLorPTPDTO
import resources.ModalIcons
import java.time.LocalDate

object WeldaLorPtpFormatter {
        fun buildSummary(ptpdto: CydaRelWeldaLorPTPDTO?, context: Context, omitUseDate: Boolean = false): String {
            val sb = java.lang.StringBuilder()

            if (ptpdto != null) {
                sb.append(ptpdto.stationsName)
                sb.append(" x ")
                sb.append(context.getString(ModalIcons.travelerCountFormat, ptpdto.travelerCount))
                if (!omitUseDate) {
                    sb.append("\n")
                    val trvlDate = context.getString(ModalIcons.useDateLabel)
                    // useDate must be in ISO form; any other text makes LocalDate.parse throw
                    // DateTimeParseException.
                    val date = LocalDate.parse(ptpdto.useDate)
                    val formatDate = formatDateWithPattern(date, context.getString(ModalIcons.useDatePattern))
                    sb.append("$trvlDate: $formatDate")
                }
            }

            return sb.toString()
        }

}

package kr.co.belrato.waug.util

import java.time.LocalDate
import java.time.LocalDateTime

object DateTimeUtil {
    /** The start of tomorrow, local time: what "hide for today" waits for. */
    fun getDateTimeTomorrow(): LocalDateTime = LocalDate.now().plusDays(1).atStartOfDay()

    /** Now plus 30 days, local time. */
    fun getDateTimeAfter30Days(): LocalDateTime = LocalDateTime.now().plusDays(30)

    /** Now plus 90 days, local time. */
    fun getDateTimeAfter90Days(): LocalDateTime = LocalDateTime.now().plusDays(90)
}

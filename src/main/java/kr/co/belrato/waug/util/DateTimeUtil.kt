package kr.co.belrato.waug.util

import java.time.LocalDate
import java.time.LocalDateTime

object DateTimeUtil {
    /** The start of tomorrow, local time: what "hide for today" waits for. */
    fun getDateTimeTomorrow(): LocalDateTime = LocalDate.now().plusDays(1).atStartOfDay()
}

/*
 * Holds a localized title and URL plus a text date window, and decides whether today falls inside
 * it.
 */
package kr.co.belrato.waug.model.remoteConfig

import java.time.LocalDate

class BookingComPaybackInfoModel {
    // 타이틀
    var title = MultiLanguageModel()

    // URL
    var url = MultiLanguageModel()

    // 기간
    var startDate = ""
    var endDate = ""

    // 캐시백 대상 여부
    fun isPaybackTarget(): Boolean {
        val start = startDate.split("-")
        val end = endDate.split("-")
        // Each date needs three dash-separated year, month and day parts; other shapes, or
        // non-numeric or impossible values caught below, give false.
        if (start.size == 3 && end.size == 3) {
            try {
                val now = LocalDate.now()
                val startDate = LocalDate.of(start[0].toInt(), start[1].toInt(), start[2].toInt())
                val endDate = LocalDate.of(end[0].toInt(), end[1].toInt(), end[2].toInt())
                    .plusDays(1) // 마지막 날짜까지 포함되도록 (23:59 까지)
                // The start day counts. The end was moved one day later, so for an end day D the
                // limit becomes D+1 and now == D still passes isBefore.
                return ((now == startDate) || now.isAfter(startDate)) && now.isBefore(endDate)
            } catch (e: Exception) {
                return false
            }
        } else {
            return false
        }
    }
}

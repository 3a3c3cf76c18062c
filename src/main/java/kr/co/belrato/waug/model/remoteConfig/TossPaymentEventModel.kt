package kr.co.belrato.waug.model.remoteConfig

import java.time.LocalDateTime
import java.time.format.DateTimeParseException

import kr.co.belrato.core.common.utils.DateTimeUtils

data class TossPaymentEventModel (
    // 시작 시간
    val startDate: String = "",
    // 종료 시간
    val endDate: String = "",

    val name: MultiLanguageModel = MultiLanguageModel()
) {
    val paymentName: String
        get() = name.getContent()

    val isProgressEvent: Boolean
        get() {
            // Needs ISO local date-time text; the empty defaults or any other form give false.
            val startDateLocalDateTime = try { LocalDateTime.parse(startDate) } catch (e: DateTimeParseException) { return false }
            val endDateLocalDateTime = try { LocalDateTime.parse(endDate) } catch (e: DateTimeParseException) { return false }
            return DateTimeUtils.isNowInTime(startDateLocalDateTime, endDateLocalDateTime)
        }
}

/*
 * Holds calendar event details as fields that may each be null, so every consumer must handle any
 * missing value.
 */
package kr.co.belrato.core.model.viewData.calendar

import java.time.LocalDateTime

data class CalendarIntentViewData(
    val title: String?,
    val allDay: Boolean?,
    val startDate: LocalDateTime?,
    val endDate: LocalDateTime?,
    val location: String?,
    val description: String?
)

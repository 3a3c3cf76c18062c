/*
 * Provides a sample instance that sets only a title and a false all-day flag, leaving times,
 * location and description null.
 */
@file:JvmName("CalendarIntentViewDataKt")

package kr.co.belrato.core.model.viewData.calendar

val sampleCalendarIntentViewData = CalendarIntentViewData(
    title = "캘린더 타이틀",
    allDay = false,
    startDate = null,
    endDate = null,
    location = null,
    description = null
)

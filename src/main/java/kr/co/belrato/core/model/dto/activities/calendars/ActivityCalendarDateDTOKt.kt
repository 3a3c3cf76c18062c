/*
 * Sample option with stock 2 but no items or slots, so its amount is 0 and its symbol is empty.
 */
@file:JvmName("ActivityCalendarDateDTOKt")

package kr.co.belrato.core.model.dto.activities.calendars

val sampleActivityCalendarDateDTOOption = ActivityCalendarDateDTO.Option(
    optionId = 1,
    optionName = "VIP Reserve",
    optionItemList = emptyList(),
    timeSlots = emptyList(),
    stockQuantity = 2
)

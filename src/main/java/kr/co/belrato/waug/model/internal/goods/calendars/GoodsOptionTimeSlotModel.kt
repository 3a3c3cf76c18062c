/*
 * Models one option time slot, whose display label is built from its start and end times when they
 * are present.
 */
package kr.co.belrato.waug.model.internal.goods.calendars

class GoodsOptionTimeSlotModel {
    var id = 0L
    var startTime = ""
    var endTime = ""
    var apiTimeslotId = ""
    var timeslot = ""
        get() = when {
            startTime.isNotEmpty() && endTime.isNotEmpty() -> "$startTime-$endTime"
            startTime.isNotEmpty() && endTime.isEmpty() -> startTime
            else -> field
        }
}

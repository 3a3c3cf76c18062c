/*
 * Turns an accommodation booking into a timed calendar event that runs from check-in on startDate
 * to check-out on endDate, with a multi-line description of the stay.
 */
package reservation.message

import android.content.Context
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO

fun FenvoRioDTO.toAccommodationEvent(context: Context): CalendarIntentViewData {
    val title = context.getString(StringResources.accommodationEventTitle, accommodation.title)

    // The initializer reads the receiver's startDate string, because the local of the same name is
    // not yet in scope; endDate below works the same way. Dates must be ISO yyyy-MM-dd and times
    // HH:mm or HH:mm:ss, or parse throws.
    val startDate = LocalDate.parse(startDate)
    val startTime = LocalTime.parse(accommodation.checkInTime)
    val endDate = LocalDate.parse(endDate)
    val endTime = LocalTime.parse(accommodation.checkOutTime)

    val description = StringBuilder().apply {
        // The parsed values print in ISO form, so a checkInTime of 15:00:00 appears as 15:00,
        // since LocalTime.toString drops zero seconds.
        append(context.getString(StringResources.checkInDateTime, "$startDate $startTime")).append("\n")
        append(
            context.getString(
                StringResources.checkOutDateTime,
                "$endDate $endTime"
            )
        ).append("\n")
        // The address and phone lines are skipped when empty, so no labelled line appears without
        // a value.
        if (accommodation.address.isNotEmpty()) {
            append(context.getString(StringResources.accommodationAddress, accommodation.address)).append("\n")
        }
        if (accommodation.phone.isNotEmpty()) {
            append(context.getString(StringResources.accommodationPhone, accommodation.phone)).append("\n")
        }
        append(context.getString(StringResources.purchaseHistoryLink, "{{purchaseHistoryLink}}")).append("\n")
        append(
            context.getString(
                StringResources.viewReservationProducts,
                "{{viewReservationProducts}}"
            )
        )
    }.toString()

    return CalendarIntentViewData(
        title = title,
        allDay = false,
        startDateTime = LocalDateTime.of(startDate, startTime),
        endDateTime = LocalDateTime.of(endDate, endTime),
        location = accommodation.address,
        description = description
    )
}

/*
 * Turns a rental car booking into a timed calendar event from the booking's start date and time to
 * its end, with the agency's details in the description and its address as the location.
 */
package reservation.message

import android.content.Context
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO

fun TalneVanDTO.toRentalCarEvent(context: Context): CalendarIntentViewData {
    // bookingDetailInfo and its four fields must be non-null and in ISO form, because parse throws
    // on a null or malformed value rather than returning null.
    val startDate = LocalDate.parse(bookingDetailInfo?.startDate)
    val startTime = LocalTime.parse(bookingDetailInfo?.startTime)
    val endDate = LocalDate.parse(bookingDetailInfo?.endDate)
    val endTime = LocalTime.parse(bookingDetailInfo?.endTime)

    // The title argument is the receiver's title property, because the local val is not yet in
    // scope in its own initializer.
    val title = context.getString(StringResources.rentalCarEventTitle, title)

    val description = StringBuilder().apply {
        // Each agency line is added only when non-empty and ends in \n, so the purchase-history
        // link is always the last line.
        if (rentalCar.agency.name.isNotEmpty()) {
            append(context.getString(StringResources.rentalCarAgencyName, rentalCar.agency.name)).append("\n")
        }
        if (rentalCar.agency.address.isNotEmpty()) {
            append(context.getString(StringResources.rentalCarAgencyAddress, rentalCar.agency.address)).append("\n")
        }
        if (rentalCar.agency.tel.isNotEmpty()) {
            append(
                context.getString(
                    StringResources.rentalCarAgencyTel,
                    rentalCar.agency.tel
                )
            ).append("\n")
        }
        append(context.getString(StringResources.purchaseHistoryLink, "{{purchaseHistoryLink}}"))
    }.toString()

    return CalendarIntentViewData(
        title = title,
        allDay = false,
        startDateTime = LocalDateTime.of(startDate, startTime),
        endDateTime = LocalDateTime.of(endDate, endTime),
        location = rentalCar.agency.address,
        description = description
    )
}

/*
 * Builds a timed calendar event from the first reservation item of a booking only; any later items
 * are ignored, and the description holds only placeholder tokens.
 */
package reservation.message

import android.content.Context
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO

fun SolriRoDTO.toRenbevanEvent(context: Context): CalendarIntentViewData {
    // If bookingDetailInfo is null or the item list is empty, every title argument and both dates
    // are null, because each path ends in firstOrNull().
    return CalendarIntentViewData(
        title = context.getString(
            StringResources.renbevanEventTitle,
            bookingDetailInfo?.reservationItemList?.firstOrNull()?.goodsConstructItemName,
            bookingDetailInfo?.reservationItemList?.firstOrNull()?.departureStationName,
            bookingDetailInfo?.reservationItemList?.firstOrNull()?.arrivalStationName,
        ),
        allDay = false,
        startDateTime = bookingDetailInfo?.reservationItemList?.firstOrNull()?.departureLocalDateTime,
        endDateTime = bookingDetailInfo?.reservationItemList?.firstOrNull()?.arrivalLocalDateTime,
        location = null,
        description = context.getString(StringResources.voucherLink, "{{voucherLink}}") + "\n" +
            context.getString(StringResources.purchaseHistoryLink, "{{purchaseHistoryLink}}")
    )
}

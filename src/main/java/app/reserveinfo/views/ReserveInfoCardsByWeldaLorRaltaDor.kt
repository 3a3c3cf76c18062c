/*
 * Builds the WeldaLor PTP reservation section: each booking becomes a card laid out through
 * ReserveInfoScaffold, with the WeldaLorPTPCard content followed by a detail button. The
 * ticket-info and service callbacks go straight to the card. The calendar callback is adapted
 * before it is passed on. The separator between card and button depends on the booking's leg
 * count.
 */
package app.reserveinfo.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking.BookingType
import app.ui.button.ActionButton
import button.ButtonSize
import reserveinfo.weldalor.WeldaLorPTPCard
import reserve.info.ReserveInfoScaffold
import resources.StringKeys
import app.typography.AppTheme
import booking.calendar.CalendarIntentViewData
import reserve.viewdata.WeldaLorPtpBookingModel

/**
 * Both callbacks are passed to WeldaLorPTPCard unchanged; content is the card's add-to-calendar
 * callback, told whether the tapped leg is the return leg. The detail button reports bookingId
 * with BookingType.WeldaLorPTP.
 */
@Composable
fun reserveInfoCardsByWeldaLorPTP(
    modifier: Modifier = Modifier,
    weldaLorPTP: List<WeldaLorPtpBookingModel>,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    content: ((CalendarIntentViewData, Boolean, Long, String) -> Unit)? = null,
) {
    // The second value the scaffold passes to the per-item lambda is not used.
    ReserveInfoScaffold(
        modifier = modifier,
        title = stringResource(StringKeys.rail_europe_ptp_reserve_info_title),
        items = weldaLorPTP
    ) { item, _ ->
        WeldaLorPTPCard(
            weldaLorPTP = item.weldaLorPtp,
            onItemClick = onClickWeldaLorPTPTicketInfo,
            segmentsContent = onClickWeldaLorPTPService,
            onSeatSelected = content?.let { onAddCalendar ->
                { calendarIntent: CalendarIntentViewData?, isDeparture: Boolean, bookingId: Long, bookingNumber: String ->
                    calendarIntent?.let { onAddCalendar(it, !isDeparture, bookingId, bookingNumber) }
                }
            }
        )

        // Only one or two legs get a separator. With 0 or 3+ legs, no branch matches and the
        // button follows the card directly.
        when (item.weldaLorPtp.legs.size) {
            1 -> {
                Spacer(Modifier.height(10.dp))
            }
            // Two legs get a divider with 20dp above and below it, instead of the single 10dp
            // spacer.
            2 -> {
                Divider(
                    modifier = Modifier.padding(vertical = 20.dp),
                    color = AppTheme.semanticColors.stroke.divider
                )
            }
        }

        // The id comes from item.weldaLorPtp, the same object that was given to the card.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringKeys.ota_reservation_detail_info),
            size = ButtonSize.Medium,
            icon = ReserveInfoRentalCarSingletons.reservationDetailButtonIcon,
            onClick = {
                onClickOTAMimeRio(
                    item.weldaLorPtp.bookingId,
                    BookingType.WeldaLorPTP
                )
            }
        )
    }
}

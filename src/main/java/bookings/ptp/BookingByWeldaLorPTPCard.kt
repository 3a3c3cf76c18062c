/*
 * Builds a booking card for a WeldaLor PTP reservation. CommonBookingCardView frames the content
 * according to viewData.status. Inside it go a collapsed WeldaLorPTPCard, a separator that depends
 * on the leg count, and a full-width view-booking button. Calendar requests from the inner card
 * are forwarded to onClickAddCalendar, and the button reports the booking to onClickBooking.
 */
package bookings.ptp

import button.ButtonSize
import app.ui.button.ActionButton
import app.defaults.BookingByWeldaLorPTPCardViewData
import reserveinfo.weldalor.WeldaLorPTPCard
import resources.StringResources
import ui.status.CommonBookingCardView
import app.typography.AppTheme
import booking.calendar.CalendarIntentViewData
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun renderBookingCard(
    modifier: Modifier = Modifier,
    viewData: BookingByWeldaLorPTPCardViewData,
    onClickBooking: (String, Long) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, Boolean, Long, String) -> Unit
) {
    CommonBookingCardView(
        modifier = modifier,
        status = viewData.status
    ) {
        // A null calendar intent from the card is dropped, so onClickAddCalendar fires only with a
        // non-null intent, together with the card's departure flag, booking id and booking number.
        WeldaLorPTPCard(
            weldaLorPTP = viewData.reserveInfo,
            collapsed = true,
            onSeatSelected = { calendarIntent, isDeparture, bookingId, bookingNumber ->
                calendarIntent?.let { onClickAddCalendar(it, isDeparture, bookingId, bookingNumber) }
            }
        )

        // With one leg, a 10dp gap comes before the button. With two legs, a divider with 20dp
        // vertical padding is used instead. Any other count adds nothing, so the button sits right
        // below the card.
        when (viewData.reserveInfo.legs.size) {
            1 -> {
                Spacer(modifier = Modifier.height(10.dp))
            }

            2 -> {
                Divider(
                    color = AppTheme.semanticColors.border.divider,
                    modifier = Modifier.padding(vertical = 20.dp)
                )
            }
        }

        // The button is always enabled. Its click passes viewData.bookingNumber first and
        // reserveInfo.bookingId second, matching the (String, Long) order of onClickBooking.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(id = StringResources.viewBooking),
            size = ButtonSize.Medium,
            icon = {},
            onClick = {
                onClickBooking(viewData.bookingNumber, viewData.reserveInfo.bookingId)
            }
        )
    }
}

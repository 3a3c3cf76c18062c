/*
 * Renders one booking as a card that shows reservation info, a voucher button and, when calendar
 * data exists, an add-to-calendar button. No state is held here. Every click forwards the booking
 * number and id from the view data to a callback supplied by the caller, so navigation and intent
 * handling stay with the caller. A preview renders the card with sample data inside AppTheme.
 */
package renbevan.booking

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import booking.calendar.CalendarIntentViewData
import booking.renbevan.SolriRoSamples
import booking.renbevan.SolriRoViewData
import app.ui.button.OutlinedButton
import button.ButtonSize
import ui.reserve.ReserveInfoText
import ui.status.CommonBookingCardView

/**
 * Callbacks receive plain identifiers instead of the whole view data, so handlers only need the
 * booking number and id.
 */
@Composable
public fun BookingByTorsaBex(
    modifier: Modifier = Modifier,
    viewData: SolriRoViewData,
    onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit,
    onClickViewVoucher: (bookingNumber: String, bookingId: Long) -> Unit,
    onClickAddCalendar: (
        calendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
    ) -> Unit,
) {
    // The card's own click goes to onClickBooking, and the status is passed on unchanged. The
    // trailing lambda supplies the card's body.
    CommonBookingCardView(
        modifier = modifier,
        status = viewData.status,
        onClick = { onClickBooking(viewData.bookingNumber, viewData.bookingId) },
    ) {
        ReserveInfoText(reserveInfo = viewData.reserveInfo)

        // A fixed 20 dp gap separates the reservation text from the buttons below it.
        Spacer(Modifier.size(20.dp))

        // The voucher button does not depend on calendar data, so every card shows it.
        OutlinedButton(
            text = stringResource(StringResources.viewVoucher),
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Medium,
            onClick = { onClickViewVoucher(viewData.bookingNumber, viewData.bookingId) },
            icon = {
                Icon(
                    painter = painterResource(DrawableResources.icVoucher),
                    contentDescription = null,
                    tint = AppTheme.semanticColors.icon.primary,
                )
            },
        )
        // The calendar button is only offered when calendar data is available
        if (viewData.calendarIntentViewData != null) {
            // This 10 dp gap appears only with the second button, so without calendar data the
            // card ends right after the voucher button.
            Spacer(Modifier.size(10.dp))
            // The click passes the calendar data along with this booking's identifiers, so the
            // caller can build the calendar entry.
            OutlinedButton(
                text = stringResource(StringResources.addToCalendar),
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Medium,
                onClick = {
                    onClickAddCalendar(
                        viewData.calendarIntentViewData,
                        viewData.bookingNumber,
                        viewData.bookingId,
                    )
                },
                icon = {
                    Icon(
                        painter = painterResource(DrawableResources.icCalendar),
                        contentDescription = null,
                        tint = AppTheme.semanticColors.icon.primary,
                    )
                },
            )
        }
    }
}

@Preview
@Composable
private fun BookingByTorsaBexPreview() {
    // All callbacks are no-ops because the preview only renders the layout.
    AppTheme {
        BookingByTorsaBex(
            viewData = SolriRoSamples.sample(),
            onClickBooking = { _, _ -> },
            onClickViewVoucher = { _, _ -> },
            onClickAddCalendar = { _, _, _ -> },
        )
    }
}

/*
 * Renders one rental-car booking card: a shared booking card frame that shows the status, with the
 * reservation details inside and up to two optional full-width outlined buttons below them. No tap
 * is handled here; each is passed to a caller-supplied lambda, with the booking number and
 * bookingId taken from viewData.reserveInfo. The phone button appears only when agencyPhoneNumber
 * is non-empty, and the calendar button only when calendarIntentViewData is non-null.
 */
package talnevan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.ui.button.OutlinedButton
import booking.calendar.CalendarIntentViewData
import booking.rentalcar.viewdata.BookingByRentalCarCardViewData
import booking.rentalcar.viewdata.previewBookingByRentalCarCardViewData
import rentalcar.ReserveInfoRentalCarCardView
import button.ButtonSize
import ui.status.CommonBookingCardView

@Composable
internal fun BookingByRentalCarCard(
    modifier: Modifier = Modifier,
    viewData: BookingByRentalCarCardViewData,
    onClickBooking: (bookingNo: String, confirmNo: Long) -> Unit,
    onClickPhoneInquiry: (agencyPhoneNumber: String) -> Unit,
    onClickAddCalendar: (
        calendarIntentViewData: CalendarIntentViewData,
        bookingNo: String,
        confirmNo: Long,
    ) -> Unit,
) {
    // A tap on the card itself calls onClickBooking with bookingNumber and bookingId; bookingId
    // fills the confirmNo argument.
    CommonBookingCardView(
        modifier = modifier,
        status = viewData.status,
        onClick = {
            onClickBooking(
                viewData.reserveInfo.bookingNumber,
                viewData.reserveInfo.bookingId,
            )
        },
    ) {
        // The reservation details render first, so the optional buttons always sit below them.
        ReserveInfoRentalCarCardView(rentalCar = viewData.reserveInfo)

        // An empty phone number skips both this button and its 20dp spacer, which leaves no gap
        // for it.
        if (viewData.agencyPhoneNumber.isNotEmpty()) {
            Spacer(Modifier.height(20.dp))
            // The current agencyPhoneNumber from viewData is handed unchanged to
            // onClickPhoneInquiry on tap.
            OutlinedButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.phone_inquiry),
                size = ButtonSize.Medium,
                icon = {
                    Image(
                        painter = painterResource(DrawableResources.ic_call),
                        contentDescription = null,
                    )
                },
                onClick = {
                    onClickPhoneInquiry(viewData.agencyPhoneNumber)
                },
            )
        }

        // When calendar data is null, the card ends right after the phone button or the details.
        if (viewData.calendarIntentViewData != null) {
            // Smaller gap when the phone inquiry button is shown above
            if (viewData.agencyPhoneNumber.isNotEmpty()) {
                // With both buttons shown, the gaps read 20dp then 10dp, so the two buttons sit
                // close together.
                Spacer(Modifier.height(10.dp))
            } else {
                // Alone, the calendar button gets the same 20dp gap the phone button would have
                // had.
                Spacer(Modifier.height(20.dp))
            }

            // The calendar callback gets the same booking number and bookingId as the card tap,
            // plus the calendar data.
            OutlinedButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.add_to_calendar),
                size = ButtonSize.Medium,
                icon = {
                    Image(
                        painter = painterResource(DrawableResources.ic_calendar),
                        contentDescription = null,
                    )
                },
                onClick = {
                    onClickAddCalendar(
                        viewData.calendarIntentViewData,
                        viewData.reserveInfo.bookingNumber,
                        viewData.reserveInfo.bookingId,
                    )
                },
            )
        }
    }
}

// Sample card content for previews
private val bookingByRentalCarCardPreview: @Composable () -> Unit = {
    BookingByRentalCarCard(
        viewData = previewBookingByRentalCarCardViewData(),
        onClickBooking = { _, _ -> },
        onClickPhoneInquiry = {},
        onClickAddCalendar = { _, _, _ -> },
    )
}

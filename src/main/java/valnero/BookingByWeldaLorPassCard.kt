/*
 * Renders one pass booking as a card: the shared booking-card frame shows the status, and inside
 * it the pass details sit above a full-width button. Tapping the button reports the booking number
 * together with the booking id taken from the reserve info, and expanding the pass details calls
 * the guide callback.
 */
package valnero

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.defaults.BookingByWeldaLorPassCardViewData
import reserveinfo.weldalor.WeldaLorPassCard
import resources.StringResources
import app.ui.button.ActionButton
import button.ButtonSize
import ui.status.CommonBookingCardView

/**
 * Holds no state of its own; all data comes from viewData and both taps go to the caller's
 * callbacks.
 */
@Composable
fun BookingByWeldaLorPassCard(
    modifier: Modifier = Modifier,
    viewData: BookingByWeldaLorPassCardViewData,
    onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit,
) {
    CommonBookingCardView(
        modifier = modifier,
        status = viewData.status,
    ) {
        WeldaLorPassCard(
            weldaLorPass = viewData.reserveInfo,
            onExpand = onClickSwitzerlandCardGuide,
        )
        // Puts a 20dp gap between the pass details and the button.
        Spacer(Modifier.height(20.dp))
        // The click lambda reads viewData when tapped and sends its bookingNumber plus
        // reserveInfo.bookingId; the icon comes from a lambda held in an object in this package.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.booking_button_text),
            size = ButtonSize.Medium,
            onClick = {
                onClickBooking(viewData.bookingNumber, viewData.reserveInfo.bookingId)
            },
            icon = ComposableSingletonsBookingByWeldaLorPassCardKt.bookingButtonIcon
        )
    }
}

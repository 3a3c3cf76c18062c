package bookings.ptp

import button.ButtonSize
import app.ui.button.ActionButton
import app.defaults.BookingByWeldaLorPTPCardViewData
import reserveinfo.weldalor.WeldaLorPTPCard
import resources.StringResources
import ui.status.CommonBookingCardView
import theme.AppTheme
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
fun BookingByWeldaLorPTPCard(
    modifier: Modifier = Modifier,
    viewData: BookingByWeldaLorPTPCardViewData,
    onClickBooking: (String?, String?) -> Unit,
    onClickAddCalendar: (String, String, Long, Long) -> Unit
) {
    CommonBookingCardView(
        modifier = modifier,
        reserveStatus = viewData.status
    ) {
        WeldaLorPTPCard(
            item = viewData.reserveInfo,
            isEnabled = true,
            onClickAddCalendar = onClickAddCalendar
        )

        // Only one or two legs get extra spacing. With any other count, no spacer or divider is
        // added, so the button sits right under the card.
        when (viewData.reserveInfo.legs.size) {
            1 -> {
                Spacer(modifier = Modifier.height(10.dp))
            }

            2 -> {
                Divider(
                    color = AppTheme.semanticColors.divider.color(),
                    modifier = Modifier.padding(vertical = 20.dp)
                )
            }
        }

        // The button is always enabled. Its click passes the booking number and the booking id
        // from the reservation, in that order.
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

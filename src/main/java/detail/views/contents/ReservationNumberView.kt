/*
 * Shows a booking's reservation number in one row: a label and the booking id share a weighted
 * block, followed by a tappable "copy" text.
 */
package detail.views.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import booking.BookingDetailByAccommodationViewData.ReservationNumber

/**
 * Copying is left to the caller: the view only hands bookingId to onClickCopy.
 */
@Composable
fun ReservationNumberView(
    modifier: Modifier = Modifier,
    reservationNumber: ReservationNumber,
    onClickCopy: (String) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f), this inner row is measured last and takes whatever width is left after
        // the 4dp spacer and the copy text.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title and id both use weight(1f), so each gets half of the inner row. On a 200dp
            // inner row, each gets 100dp, and the id is right-aligned in its half.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringRes.res_reservation_no_title),
                style = AppTheme.typography.body,
                color = AppTheme.colors.text
            )
            Text(
                modifier = Modifier.weight(1f),
                text = reservationNumber.bookingId,
                style = AppTheme.typography.body,
                color = AppTheme.colors.text,
                textAlign = TextAlign.End
            )
        }
        Spacer(Modifier.width(4.dp))
        // Padding is applied after roundedRippleClickable, so the 6dp padding lies inside the
        // tappable area and inside the 8dp-rounded ripple.
        Text(
            modifier = Modifier
                .roundedRippleClickable(8.dp) { onClickCopy(reservationNumber.bookingId) }
                .padding(6.dp),
            text = stringResource(StringRes.res_booking_no_copy),
            style = AppTheme.typography.body,
            color = AppTheme.colors.primary,
            textAlign = TextAlign.End
        )
    }
}

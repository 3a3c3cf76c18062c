/*
 * Shows one row with a reservation-number label, the booking id right-aligned in the remaining
 * width, and a copy text button. Tapping the button hands the bookingId string to onCopy, so the
 * caller does the actual copying.
 */
package reservation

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
import app.typography.AppTheme
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import strings.Str
import button.TextButtonView

/**
 * 예약번호
 * @param[modifier] Modifier
 * @param[reservationNumber] 예약 번호
 * @param[onCopy] 복사 버튼 클릭 시 호출되는 콜백
 */
@Composable
fun ReservationNumberView(
    modifier: Modifier = Modifier,
    reservationNumber: BookingDetailByWeldaLorPassViewData.ReservationNumber,
    onCopy: (String) -> Unit
) {
    // The row fills the width with 16dp horizontal and 20dp vertical padding, and its children are
    // centred vertically on one line.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(Str.my_inquiry_my_trip_detail_rail_europe_reservation_title),
            color = AppTheme.semanticColors.textDefault,
            style = AppTheme.typography.body1n,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the id all the width left after the label, the 12dp spacer and the
        // button are measured. TextAlign.End then pushes it against the button, and a long id
        // stays inside that space without squeezing the button.
        Text(
            text = reservationNumber.bookingId,
            modifier = Modifier.weight(1f),
            color = AppTheme.semanticColors.textDefault,
            textAlign = TextAlign.End,
            style = AppTheme.typography.body1n
        )
        // onClick passes the same bookingId that is displayed.
        TextButtonView(
            text = stringResource(Str.tap_to_copy_button),
            labelColor = AppTheme.semanticColors.primary,
            onClick = { onCopy(reservationNumber.bookingId) }
        )
    }
}

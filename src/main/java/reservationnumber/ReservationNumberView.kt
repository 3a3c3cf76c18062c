/*
 * Shows a full-width row with a localized reservation-number label beside the booking id, then a
 * tappable copy label at the end. Tapping hands the booking id to onClickCopy, so the caller
 * decides what copying means. The inner row is weighted, which means the copy label is measured at
 * its natural width first and the label and id split whatever is left.
 */
package reservationnumber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.reservation.BookingDetailViewData
import app.ui.edgetoedge.roundedRippleClickable
import strings.BookingStringRes
import app.typography.AppTheme

@Composable
fun ReservationNumberView(
  modifier: Modifier = Modifier,
  reservationNumber: BookingDetailViewData.ReservationNumber,
  onClickCopy: (String) -> Unit,
) {
  Row(
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp, vertical = 16.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Label and number share the remaining width equally.
    Row(
      modifier = Modifier.weight(1f),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = stringResource(BookingStringRes.reservationNumberLabel),
        modifier = Modifier.weight(1f),
        color = AppTheme.colors.textPrimary(),
        style = AppTheme.typography.body(),
      )

      // The id is right-aligned so it sits next to the copy action, and a long id is limited to
      // half of the inner row's width.
      Text(
        text = reservationNumber.bookingId,
        modifier = Modifier.weight(1f),
        color = AppTheme.colors.textPrimary(),
        style = AppTheme.typography.body(),
        textAlign = TextAlign.End,
      )
    }
    Spacer(Modifier.height(4.dp))
    // The callback gets bookingId, not this label's text. Padding follows the click modifier in
    // the chain, so the 6.dp margin lies inside the tappable, rippled area.
    Text(
      text = stringResource(BookingStringRes.copyLabel),
      modifier = Modifier
        .roundedRippleClickable(radius = 8.dp) { onClickCopy(reservationNumber.bookingId) }
        .padding(6.dp),
      color = AppTheme.colors.textAction(),
      style = AppTheme.typography.body(),
      textAlign = TextAlign.End,
    )
  }
}

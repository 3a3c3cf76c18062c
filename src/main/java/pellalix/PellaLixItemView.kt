/*
 * Picks the selected-reservation view for a ReservationItem by matching its subtype, and gives
 * each view the same modifier. Accommodation and rental car items get views with no callbacks.
 * WeldaLorPass receives only the Switzerland card guide callback, and WeldaLorPtp receives both
 * PTP callbacks. A null item or any other subtype falls into the empty else branch and draws
 * nothing.
 */
package pellalix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.payment.accommodation.SelectedAccommodationView as SelectedAccommodation
import app.reserve.model.ReservationItem
import jallaLin.SelectedWeldaLorPassView
import jallaLin.SelectedWeldaLorRaltaDor
import tx.SelectedRentalCarView

@Composable
fun PellaLixItemView(
    modifier: Modifier = Modifier,
    item: ReservationItem?,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
) {
    // Each is-check smart-casts item, so every view receives the concrete subtype rather than the
    // nullable base type.
    when (item) {
        is ReservationItem.Accommodation -> {
            SelectedAccommodation(modifier = modifier, reserveInfo = item)
        }

        is ReservationItem.RentalCar -> {
            SelectedRentalCarView(modifier = modifier, reserveInfo = item)
        }

        is ReservationItem.WeldaLorPass -> {
            SelectedWeldaLorPassView(
                modifier = modifier,
                reserveInfo = item,
                onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide
            )
        }

        is ReservationItem.WeldaLorPtp -> {
            SelectedWeldaLorRaltaDor(
                modifier = modifier,
                reserveInfo = item,
                onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
                onClickWeldaLorPTPService = onClickWeldaLorPTPService
            )
        }

        else -> {

        }
    }
}

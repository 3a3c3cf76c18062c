/*
 * Renders a titled section of pass bookings by giving the list and a per-item content block to
 * ReserveInfoScaffold. For each item, the block draws the pass card, then 20 dp of space, then a
 * full-width outlined medium button. The button's click hands the item's bookingId up to the
 * caller's onClickOTAMimeRio, so navigation stays with the caller. The caller's modifier reaches
 * only the scaffold.
 */
package app.reserveinfo.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking.BookingType
import app.ui.button.ActionButton
import button.ButtonSize
import reserve.viewdata.WeldaLorPassBookingModel
import reserveinfo.weldalor.WeldaLorPassCard
import reserve.info.ReserveInfoScaffold
import resources.StringKeys

/**
 * The details callback always receives the pass's bookingId paired with
 * BookingType.WeldaLorPass, never any other type.
 */
@Composable
fun renderWeldaLorPassCards(
    modifier : Modifier = Modifier,
    weldaLorPass : List<WeldaLorPassBookingModel>,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
) {

    // The content lambda ignores its second parameter. Each button builds its own fillMaxWidth
    // modifier rather than reusing the caller's modifier, so outer padding or size settings never
    // reach the buttons.
    ReserveInfoScaffold(
        modifier = modifier,
        title = stringResource(StringKeys.weldaLorPassTitle),
        items = weldaLorPass,
        content = { item, _ ->

            WeldaLorPassCard(
                weldaLorPass = item.weldaLorPass
            )
            Spacer(Modifier.height(20.dp))

            // opens the reservation details of this pass
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                outlined = true,
                text = stringResource(StringKeys.reservationDetailButton),
                size = ButtonSize.Medium,
                icon = WeldaLorPassReserveInfoSingletons.content,
                onClick = { onClickOTAMimeRio(
                    item.weldaLorPass.bookingId,
                    BookingType.WeldaLorPass
                )},
            )
        }
    )
}

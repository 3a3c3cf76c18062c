/*
 * Shows a ticket price right-aligned above a row of booking buttons. The caller supplies the price
 * text and both click handlers, and the select-seat button is drawn only when showSelectSeat is
 * true.
 */
package renbevan.trains.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import strings.BookingStringRes
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize

@Composable
fun TrainPriceView(
    modifier: Modifier = Modifier,
    price: String,
    showSelectSeat: Boolean,
    onClickBuyNow: () -> Unit,
    onClickSelectASeat: () -> Unit,
) {
    // The caller's modifier comes first in the chain, so full width and this padding are added
    // after whatever the caller already set.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp),
    ) {
        // TicketPrice
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = price,
            color = AppTheme.colors.text,
            style = AppTheme.typography.headline,
            textAlign = TextAlign.End,
        )

        // Fixed 12.dp gap between the price line and the button row.
        Spacer(modifier = Modifier.height(12.dp))

        Row {
            // Because of weight(1f), Buy now fills the whole row when the seat button is hidden.
            // When that button is shown, the two split the space left after the 10.dp spacer
            // equally.
            ActionButton(
                modifier = Modifier.weight(1f),
                enabled = true,
                text = stringResource(BookingStringRes.buy_now),
                size = ButtonSize.Medium,
                onClick = onClickBuyNow
            )

            // The spacer sits inside this condition along with the second button, so no stray gap
            // is left when showSelectSeat is false.
            if (showSelectSeat) {
                Spacer(modifier = Modifier.width(10.dp))

                ActionButton(
                    modifier = Modifier.weight(1f),
                    enabled = true,
                    text = stringResource(BookingStringRes.select_a_seat),
                    size = ButtonSize.Medium,
                    onClick = onClickSelectASeat
                )
            }
        }
    }
}

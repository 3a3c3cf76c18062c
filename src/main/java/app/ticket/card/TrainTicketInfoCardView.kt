/*
 * Builds one full-width ticket card from a TicketData by stacking a leg label chip, the time info,
 * the detail card and an optional promotion banner, with 20dp gaps between them. Each child gets
 * only the fields it shows. The chip text depends on isGoingSide. The banner and the spacer above
 * it appear only when promotionDescription is non-null.
 */
package app.ticket.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ticket.preview.TrainTicketInfoViewData.TicketData
import strings.BookingStringRes
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder as roundedBackground

@Composable
fun TrainTicketInfoCardView(
    modifier: Modifier = Modifier,
    viewData: TicketData,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // Label chip telling which leg of the trip this ticket is for
        Text(
            text = if (viewData.isGoingSide) {
                // A true isGoingSide selects the going-side string, and anything else falls to the
                // return-side string.
                stringResource(BookingStringRes.goingSideLabel)
            } else {
                stringResource(BookingStringRes.returnSideLabel)
            },
            modifier = Modifier
                .roundedBackground(radius = 4.dp, backgroundColor = AppTheme.colors.accent)
                .padding(horizontal = 6.dp, vertical = 4.dp),
            color = AppTheme.colors.onAccent,
            style = AppTheme.typography.labelLarge
        )

        Spacer(Modifier.height(20.dp))

        // Station names and the departure, difference and arrival times are passed through
        // unchanged.
        TrainTimeInfoView(
            outboundStationName = viewData.outboundStationName,
            inboundStationName = viewData.inboundStationName,
            departureTime = viewData.departureTime,
            diffTime = viewData.diffTime,
            arrivalTime = viewData.arrivalTime
        )
        Spacer(Modifier.height(20.dp))
        // No modifier is passed, so the detail card gets its default modifier and only the rounded
        // border and padding it adds itself.
        TicketDetailInfoView(
            ticketPrice = viewData.ticketPrice,
            trainInfos = viewData.trainInfos
        )

        // The spacer sits inside let, so a null description leaves no empty gap at the bottom of
        // the card.
        viewData.promotionDescription?.let {
            Spacer(Modifier.height(20.dp))
            TrainTicketPromotionDescription(promotionDescription = it)
        }
    }
}

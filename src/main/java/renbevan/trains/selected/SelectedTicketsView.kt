package renbevan.trains.selected

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.train.TrainSelectTicketInfo
import strings.BookingStringRes
import trains.TrainSelectedCardView

/**
 * The tickets chosen so far on the train list: the going ticket above the return ticket, each as
 * a card labelled with its direction. A side with no ticket shows no card, so with neither chosen
 * nothing is drawn.
 */
@Composable
fun SelectedTicketsView(
    modifier: Modifier = Modifier,
    outboundTicket: TrainSelectTicketInfo?,
    inboundTicket: TrainSelectTicketInfo?,
) {
    if (outboundTicket == null && inboundTicket == null) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        if (outboundTicket != null) {
            TrainSelectedCardView(
                typeName = stringResource(BookingStringRes.goingDirection),
                viewData = outboundTicket,
            )
        }
        if (inboundTicket != null) {
            TrainSelectedCardView(
                typeName = stringResource(BookingStringRes.returnDirection),
                viewData = inboundTicket,
            )
        }
    }
}

/*
 * Lays out the selected-ticket screen as one vertically scrolling column. The column holds a
 * surface-colored block with one PTPSelectedTicketInfoCard per item, in list order, followed by
 * the payment summary card. Apart from the scroll position, the composable keeps no state, and
 * every click goes straight to the caller's callbacks.
 */
package ptp.selectedticketinfo.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ptp.PTPSegmentsDetailViewData
import app.ticket.selected.PTPSelectedTicketInfoCardViewData as SelectedTicketInfoCardViewData
import app.typography.AppTheme

@Composable
fun PTPSelectedTicketInfoContentView(
    modifier: Modifier = Modifier,
    items: List<SelectedTicketInfoCardViewData>,
    totalPrice: Double,
    onClickSegmentInfo: (List<PTPSegmentsDetailViewData>) -> Unit,
    onClickTicketInfo: (solutionId: String, offerId: String) -> Unit,
    onClickReserve: () -> Unit
) {
    // The scroll sits on the outer column, so the payment card scrolls together with the ticket
    // cards and is not pinned.
    Column(
        modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            Modifier
                .background(AppTheme.colors.surface)
                .fillMaxWidth()
                .padding(vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty list still draws this block as a 28 dp tall strip of surface color, from
            // the 14 dp padding above and below.
            items.forEach { item: SelectedTicketInfoCardViewData ->
                PTPSelectedTicketInfoCard(
                    viewData = item,
                    onClickSegmentInfo = onClickSegmentInfo,
                    onClickTicketInfo = { offerId, solutionId -> onClickTicketInfo(solutionId, offerId) }
                )
            }
        }
        PTPSelectedTicketInfoPaymentInfoCard(
            totalPrice = totalPrice,
            onClickReserve = onClickReserve,
        )
    }
}

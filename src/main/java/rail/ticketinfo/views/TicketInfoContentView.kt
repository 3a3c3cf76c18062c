/*
 * Renders a list of ticket info items as one vertically scrolling column. Each item is dispatched
 * by its type to a header view or a ticket view. Only headers receive the translation callback.
 */
package rail.ticketinfo.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ticket.TicketModels as TicketInfo

@Composable
fun PTPTicketInfoContentView(
    modifier: Modifier = Modifier,
    ticketInfos: List<TicketInfo>,
    onClickTranslation: () -> Unit,
) {
    // Scrolling is attached to the whole column, so all items scroll together, stacked from the
    // top and aligned to the start edge.
    Column(
        modifier =
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Items render in list order. An empty list gives an empty scrollable column.
        ticketInfos.forEach {
            when (it) {
                is TicketInfo.Header ->
                    PTPTicketInfoHeaderView(
                        header = it,
                        onClickTranslation = onClickTranslation,
                    )

                is TicketInfo.Ticket -> ticketInfoTicketView(ticket = it)
            }
        }
    }
}

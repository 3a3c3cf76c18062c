/*
 * Shows train ticket details inside an expandable scaffold whose header is the shared lambda from
 * ComposableSingletons. The body starts with a divider, followed by a card for the outbound
 * ticket. When a return ticket is supplied, a second divider and card follow.
 */
package renbevan.ticket.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ticket.card.TrainTicketInfoCardView
import app.typography.AppTheme
import app.ui.components.ExpendableScaffold
import ticket.preview.TrainTicketInfoViewData

@Composable
public fun TrainTicketInfoView(
  modifier: Modifier = Modifier,
  goingTicketData: TrainTicketInfoViewData.TicketData,
  comingTicketData: TrainTicketInfoViewData.TicketData?
) {
  // The header lambda receives a Float from the scaffold but does not use it.
  ExpendableScaffold(modifier, false, header = ComposableSingletons.ticketInfoScaffoldLambda) {
    HorizontalDivider(color = AppTheme.semanticColors.border.divider)

    Column(
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
      verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      TrainTicketInfoCardView(viewData = goingTicketData)
      // When comingTicketData is null, both the extra divider and the second card are skipped, so
      // a one-way trip shows a single card.
      comingTicketData?.let {
        HorizontalDivider(
          modifier = Modifier.padding(vertical = 20.dp),
          color = AppTheme.semanticColors.border.divider
        )
        TrainTicketInfoCardView(viewData = comingTicketData)
      }
    }
  }
}

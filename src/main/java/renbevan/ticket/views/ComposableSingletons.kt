/*
 * Holds two composable lambdas, each created once as a property of this object. One is the header
 * row used by TrainTicketInfoView's expandable scaffold. The other is a preview that renders
 * TrainTicketInfoView with the same sample ticket for both legs.
 */
package renbevan.ticket.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import strings.BookingStringRes
import app.res2.DrawableResources
import app.typography.AppTheme
import ticket.preview.TicketSamples

internal object ComposableSingletons {
  /**
   * The Float argument is ignored, so the header looks the same whatever value the scaffold passes
   * in.
   */
  val ticketInfoScaffoldLambda: @Composable (Float) -> Unit =
    { _ ->
      Row(
        Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // weight(1f) lets the title take all remaining row width, which pushes the icon to the
        // trailing edge.
        Text(
          stringResource(BookingStringRes.trainTicketInfoTitle),
          modifier = Modifier.weight(1f),
          color = AppTheme.colors.headerText,
          style = AppTheme.typography.headerTitle
        )
        // With a null contentDescription, accessibility services treat the icon as decorative.
        Image(
          painterResource(
            DrawableResources.headerIcon
          ), contentDescription = null
        )
      }
    }

  val previewLambda: @Composable () -> Unit = {
    TrainTicketInfoView(goingTicketData = TicketSamples.detail, comingTicketData = TicketSamples.detail)
  }
}

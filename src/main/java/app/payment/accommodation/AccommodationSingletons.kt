/*
 * Holds two composable lambdas as object fields: the header row for the expandable accommodation
 * section, and a preview that renders SelectedAccommodationView with the hotel from TicketCatalog,
 * already marked as selected.
 */
package app.payment.accommodation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.Drawables as DrawableKeys
import resources.StringKeys
import app.reserve.model.TicketCatalog
import app.typography.AppTheme

object AccommodationSingletons {

  /**
   * scaffold content
   */
  val scaffoldContent: @Composable (Float) -> Unit = { rotation ->
    Row(
      Modifier
        .padding(horizontal = 13.dp, vertical = 20.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The weight of 1f gives the title all the width that the spacer and arrow leave, which
      // keeps the arrow at the end of the row.
      Text(
        modifier = Modifier.weight(1f),
        color = AppTheme.colors.titleText,
        text = stringResource(StringKeys.selectedAccommodationTitle),
        style = AppTheme.typography.title,
      )
      Spacer(Modifier.width(4.dp))
      // The Float passed to the header is used as degrees for rotate, so a value of 180 draws this
      // arrow upside down. The image has no content description.
      Image(
        modifier = Modifier
          .padding(6.dp)
          .rotate(rotation),
        painter = painterResource(DrawableKeys.expandArrow),
        contentDescription = null
      )
    }
  }

  /**
   * preview
   */
  val previewContent: @Composable () -> Unit = {
    SelectedAccommodationView(
      reserveInfo = TicketCatalog.getHotel(),
      selected = true,
    )
  }
}

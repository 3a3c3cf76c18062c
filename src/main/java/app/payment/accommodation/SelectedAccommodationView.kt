/*
 * Shows a chosen accommodation inside an expandable scaffold. It uses the shared header from
 * AccommodationSingletons, and its body is a divider above the reservation card for the given
 * accommodation.
 */
package app.payment.accommodation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.reserve.model.ReservationItem
import app.ui.components.ExpendableScaffold
import app.typography.AppTheme
import ui.reserveinfo.accommodation.ReserveInfoAccommodationCardView

/**
 * The selected flag only feeds initiallyExpanded. The background colour is applied after any
 * modifier the caller passes.
 */
@Composable
fun SelectedAccommodationView(
  modifier: Modifier = Modifier,
  reserveInfo: ReservationItem.Accommodation,
  selected: Boolean = false,
) = ExpendableScaffold(
  modifier = modifier.background(AppTheme.colors.background),
  initiallyExpanded = selected,
  header = AccommodationSingletons.scaffoldContent
) {

  /** divider */
  HorizontalDivider(color = AppTheme.semanticColors.border.divider)

  /** reserve info view */
  ReserveInfoAccommodationCardView(
    modifier = Modifier.padding(horizontal = 13.dp, vertical = 30.dp),
    accommodation = reserveInfo,
  )
}

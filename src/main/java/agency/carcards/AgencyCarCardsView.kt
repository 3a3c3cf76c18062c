/*
 * Shows the given car cards as a padded vertical list, or an empty-state message when the list is
 * empty. Each card is its own rounded clickable row that reports the card's carId to onClickCar.
 */
package agency.carcards

import agency.detail.ObneVanViewData
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import carcard.CarCardView
import emptystate.EmptyStateMessage

@Composable
internal fun AgencyCarCardsView(
    modifier: Modifier = Modifier,
    carCards: List<ObneVanViewData.CarCard>,
    onClickCar: (Long) -> Unit,
) {
    if (carCards.isNotEmpty()) {
        Column(
            modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp).padding(top = 8.dp, bottom = 22.dp),
        ) {
            // Padding comes after the click modifier, so the 8.dp inset lies inside the tapped and
            // rippled area.
            carCards.forEach { carCard ->
                CarCardView(
                    modifier =
                        Modifier.roundedClickable(shape = 16.dp) { onClickCar(carCard.carId) }
                            .padding(8.dp),
                    carCardInfo = carCard,
                )
            }
        }
    } else {
        EmptyStateMessage(
            modifier =
                Modifier.fillMaxWidth().padding(top = 50.dp, bottom = 80.dp),
        )
    }
}

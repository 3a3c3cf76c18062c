/*
 * Shows a selected rental car reservation as an expandable section. The shared header lambda from
 * RentalCarComposables forms the collapsed row, and the expanded body draws a divider above the
 * rental car card built from reserveInfo.
 */
package tx

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ExpendableScaffold
import app.reserve.model.ReservationItem
import rentalcar.ReserveInfoRentalCarCardView

/**
 * expended is passed only as the scaffold's initiallyExpanded, and the background is chained after
 * the caller's modifier.
 */
@Composable
fun SelectedRentalCarView(
    modifier: Modifier = Modifier,
    reserveInfo: ReservationItem.RentalCar,
    expended: Boolean = false,
) {
    // The card's 13.dp horizontal padding matches the header row's padding, so the header text and
    // card content line up.
    ExpendableScaffold(
        modifier = modifier
            .background(AppTheme.colors.background),
        initiallyExpanded = expended,
        header = RentalCarComposables.instance.contentLambda,
        content = {
            Divider(
                color = AppTheme.semanticColors.line.divider
            )

            ReserveInfoRentalCarCardView(
                modifier = Modifier.padding(horizontal = 13.dp, vertical = 30.dp),
                rentalCar = reserveInfo
            )
        }
    )
}

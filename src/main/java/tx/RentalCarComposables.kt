/*
 * Holds one shared object whose two composable lambdas supply the collapsed header row and a
 * preview for the selected rental car section. The header lambda takes an angle from the
 * expandable scaffold and turns the arrow icon by it. SelectedRentalCarView passes this header to
 * its scaffold, and the preview lambda draws that view already expanded with the catalog's rental
 * car.
 */
package tx

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import app.typography.AppTheme
import resources.Drawables as IconKeys
import resources.StringKeys
import app.reserve.model.TicketCatalog

/**
 * The private constructor leaves instance as the only object, so every caller reads the same
 * lambda values.
 */
class RentalCarComposables private constructor() {

    companion object {
        val instance = RentalCarComposables()
    }

    // Collapsed header; the arrow icon is rotated by the scaffold's expansion angle.
    val contentLambda: @Composable (Float) -> Unit = { rotation: Float ->
        Row(
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the title take all width left over in the row, which pushes the
            // spacer and arrow to the end edge.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(StringKeys.selectedRentalCarTitle),
                color = AppTheme.colors.text,
                style = AppTheme.typography.body,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // rotate takes degrees, so an angle of 180 flips the arrow. The null
            // contentDescription makes the icon decorative for accessibility.
            Image(
                modifier = Modifier
                    .padding(6.dp)
                    .rotate(rotation),
                painter = painterResource(IconKeys.expandArrow),
                contentDescription = null,
            )
        }
    }

    /**
     * expended = true opens the body, so the preview shows the rental car card as well as the
     * header. The view gets a copy() of the catalog value.
     */
    val previewLambda: @Composable () -> Unit = {
        SelectedRentalCarView(
            reserveInfo = TicketCatalog.rentalCar.copy(),
            expended = true,
        )
    }
}

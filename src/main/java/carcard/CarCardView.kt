/*
 * Stacks a car's title block above its contents in a full-width Column, reading both parts from
 * one ObneVanViewData.CarCard.
 */
package carcard

import agency.detail.ObneVanViewData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.carTitle.CarTitleContentsView
import app.carTitle.ComponentDirection
import rentalcar.carcontents.CarContentsView

/**
 * One car of an agency: its title block laid out horizontally, then its contents. Taps are left to
 * the caller's modifier.
 */
@Composable
fun CarCardView(
    modifier: Modifier = Modifier,
    carCardInfo: ObneVanViewData.CarCard,
) {
    // The caller's modifier goes on the Column, so a click or padding it carries covers both
    // parts.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is laid out in the horizontal direction.
        CarTitleContentsView(
            componentDirection = ComponentDirection.Horizontal,
            viewData = carCardInfo.titleContents
        )

        // There is a fixed 10dp gap between the title and the contents.
        Spacer(modifier = Modifier.height(10.dp))

        // No modifier is passed, so the contents use CarContentsView's defaults.
        CarContentsView(car = carCardInfo.content)
    }
}

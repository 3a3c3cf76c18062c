/*
 * Holds shared composable lambdas: two RowScope icon slots that draw a drawable without a content
 * description, and a preview lambda that renders the cards with one sample item.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import reserve.viewdata.rentalCarItem

object ReserveInfoSingletons {

    /**
     * Because contentDescription is null, accessibility services skip this image, so the button
     * text must describe it.
     */
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.reservationDetailIcon),
            contentDescription = null
        )
    }

    /**
     * Same pattern as above, with the add-calendar drawable.
     */
    val outlinedButtonIconContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.addCalendarIcon),
            contentDescription = null
        )
    }

    // Preview content with a single sample item and no-op callbacks.
    val cardsContent: @Composable () -> Unit = {
        reserveInfoCardsByRenbevan(
            rentalCars = listOf(rentalCarItem()),
            onClickOTAMimeRio = { _, _ -> },
            onClickDetail = { _, _, _ -> }
        )
    }
}

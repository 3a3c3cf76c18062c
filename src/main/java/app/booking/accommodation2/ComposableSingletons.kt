/*
 * Holds one shared instance of three Composable lambdas. The first two each pass a drawable
 * resource through c_2.c and hand the result to n0_2.c with null. The third renders
 * BookingByAccommodationCard with ThemeProvider preview data.
 */
package app.booking.accommodation2

import B.n0_2
import H.C1_2
import androidx.compose.runtime.Composable
import app.booking.card.ThemeProvider
import app.res2.DrawableResources
import e1.c_2

internal class ComposableSingletons {
    companion object {
        val instance = ComposableSingletons()
    }

    val outlinedButtonContent: @Composable C1_2.() -> Unit = {
        n0_2.c(c_2.c(DrawableResources.bookingCardFirstActionIcon), null)
    }

    val outlinedButtonIcon: @Composable C1_2.() -> Unit = {
        n0_2.c(c_2.c(DrawableResources.bookingCardSecondActionIcon), null)
    }

    /**
     * All four callbacks ignore their arguments and do nothing, so clicks in this card have no
     * effect.
     */
    val bookingCard: @Composable () -> Unit = {
        BookingByAccommodationCard(
            viewData = ThemeProvider.previewViewData(),
            onClickBooking = { _, _ -> },
            onClickPhoneInquiry = { _ -> },
        ) { _, _, _, _ -> }
    }
}

/*
 * Holds fixed composable slot contents for the rental car reserve info: two decorative button
 * icons for row content and a card list built from a single RentalCarViewData.create() entry whose
 * booking and text callbacks do nothing.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import booking.calendar.CalendarIntentViewData

internal object RentalCarReserveInfoSingletons {
    /**
     * A getter, so each access returns a new lambda; the null contentDescription marks the icon as
     * decorative for accessibility services.
     */
    val primaryContent: @Composable RowScope.() -> Unit
        get() = {
            Image(
                painter = painterResource(DrawableResources.buttonIcon),
                contentDescription = null,
            )
        }

    val secondaryContent: @Composable RowScope.() -> Unit
        get() = {
            Image(
                painter = painterResource(DrawableResources.secondaryButtonIcon),
                contentDescription = null,
            )
        }

    /**
     * Stored once when the object initializes, unlike the icon getters, so every access returns
     * the same lambda.
     */
    val cardsContent: @Composable () -> Unit = {
        ReserveInfoCardsByRentalCarView(
            cards = listOf(RentalCarViewData.create()),
            onChangeBooking = {
                _, _ ->
            },
            onChangeText = {
                _: CalendarIntentViewData, _, _ ->
            },
        )
    }
}

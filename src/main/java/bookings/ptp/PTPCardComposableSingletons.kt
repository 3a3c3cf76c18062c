/*
 * Keeps composable lambdas as fixed object properties, so each is created once and reused rather
 * than rebuilt on every use: an icon-only button label, and a preview that draws a single booking
 * card.
 */
package bookings.ptp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import booking.calendar.CalendarIntentViewData
import app.res2.DrawableResources as Drawables
import model.getInstance

internal object PTPCardComposableSingletons {
    /**
     * A null contentDescription leaves the icon without any accessibility label.
     */
    val outlinedButtonLabel: @Composable RowScope.() -> Unit = {
            Image(
                painter = painterResource(Drawables.outlinedButtonIcon),
                contentDescription = null
            )
    }

    /**
     * getInstance supplies the card's data, and remember holds the no-op callbacks stable across
     * recompositions.
     */
    val cardPreview: @Composable () -> Unit = {

            renderBookingCard(
                viewData = getInstance(),
                onClickBooking = remember {
                    { _: String, _: Long -> }
                },
                onClickAddCalendar = remember {
                    { _: CalendarIntentViewData, _: Boolean, _: Long, _: String -> }
                }
            )
    }
}

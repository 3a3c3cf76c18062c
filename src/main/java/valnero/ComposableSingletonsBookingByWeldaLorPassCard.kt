/*
 * Holds composable lambdas as properties of an object: the icon drawn inside the booking button,
 * and a preview that renders the card with default data and empty callbacks.
 */
package valnero

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.defaults.DefaultSummary
import app.res2.DrawableResources

internal object ComposableSingletonsBookingByWeldaLorPassCardKt {
    /**
     * Declared var, so code in this module can replace the icon every card uses; the null
     * contentDescription gives the icon no accessibility text.
     */
    var bookingButtonIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(id = DrawableResources.button_icon),
            contentDescription = null
        )
    }

    /**
     * DefaultSummary.instance supplies viewData, and the callbacks ignore their arguments.
     */
    var passCardPreview: @Composable () -> Unit = {
        BookingByWeldaLorPassCard(
            viewData = DefaultSummary.instance,
            onClickBooking = { _: String, _: Long -> },
            onClickSwitzerlandCardGuide = { }
        )
    }
}

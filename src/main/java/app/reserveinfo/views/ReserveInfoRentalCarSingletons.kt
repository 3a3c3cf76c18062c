package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources

/** The icons of the rental-car reservation card's buttons. */
internal object ReserveInfoRentalCarSingletons {
    /** After the "reservation details" label. */
    val reservationDetailButtonIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.buttonIcon),
            contentDescription = null,
        )
    }

    /** After the "add to calendar" label. */
    val addCalendarButtonIcon: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.ic_calendar),
            contentDescription = null,
        )
    }
}

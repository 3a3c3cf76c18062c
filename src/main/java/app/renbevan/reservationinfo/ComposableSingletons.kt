/*
 * Holds composable lambdas as values of a single object, so each is created once when the object
 * is first used. ReservationInfoView passes the two icon lambdas to its outlined buttons. The
 * section lambda renders that view with sample reservation data.
 */
package app.renbevan.reservationinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import app.typography.AppTheme
import app.renbevan.bookings.detail.model.reservation

object ComposableSingletons {
    /**
     * A null content description marks the icon as decorative, so the button's own text is what
     * gets announced. The tint follows the theme's normal icon colour.
     */
    val viewVoucherIconLambda: @Composable (RowScope.() -> Unit) =  {
        Icon(
            painter = painterResource(DrawableResources.viewVoucherIcon),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.normal,
        )
    }
    /**
     * This lambda is built the same way as the voucher icon, with only the drawable changed.
     */
    val addCalendarIconLambda: @Composable (RowScope.() -> Unit) =  {
        Icon(
            painter = painterResource(DrawableResources.addCalendarIcon),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.normal,
        )
    }

    // Sample content showing the section with placeholder data and no-op callbacks.
    val sectionLambda: @Composable (() -> Unit) =  {
        ReservationInfoView(
            modifier = Modifier.background(AppTheme.colors.background),
            reservationInfo = reservation.reservationInfo,
            onClickViewVoucher = {},
            onClickAddCalendar = {},
        )
    }
}

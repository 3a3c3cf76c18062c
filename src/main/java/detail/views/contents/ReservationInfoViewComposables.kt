/*
 * Holds composable lambdas in a private object: two icon-only button contents and a body that
 * renders ReservationInfoView with sample data.
 */
package detail.views.contents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.res2.R as coreResR
import app.typography.AppTheme
import booking.BookingDetailSample

private object ReservationInfoViewComposables {

    /**
     * Button content for a RowScope that draws only the add icon in the theme icon tint, with no
     * content description.
     */
    val outlinedButtonContent1: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(coreResR.drawable.ic_add),
            contentDescription = null,
            tint = AppTheme.colors.icon
        )
    }

    /**
     * Same shape as the lambda above, but with the reservation phone icon.
     */
    val outlinedButtonContent2: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(coreResR.drawable.ic_reservation_phone),
            contentDescription = null,
            tint = AppTheme.colors.icon
        )
    }

    /**
     * Every click callback is a no-op, so this body only renders the layout over the theme
     * background.
     */
    val bodyLambda: @Composable () -> Unit = {
        ReservationInfoView(
            modifier = Modifier.background(AppTheme.colors.background),
            reservationInfo = BookingDetailSample.sample().reservationInfo,
            onClickShowAccommodation = {},
            onClickCallAccommodation = {},
            onClickAddCalendar = {},
        )
    }
}

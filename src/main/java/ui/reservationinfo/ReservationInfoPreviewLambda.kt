/*
 * Draws ReservationInfoView from sample booking data over the theme's background color, with all
 * three callbacks bound to private functions that do nothing.
 */
package ui.reservationinfo

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import booking3.BookingDetailSamples
import theme.AppTheme

object ReservationInfoPreviewLambda {
    @Composable
    fun drawContent() {
        val colors = AppTheme.colors
        val samples = BookingDetailSamples.sample()
        val reservationInfo = samples.reservationInfo
        val modifier = Modifier
            .background(colors.background)

        ReservationInfoView(
            modifier = modifier,
            reservationInfo = reservationInfo,
            onClickCallAgency = ::consumeText,
            onClickShowAgency = ::consumeLong,
            onClickAddCalendar = ::emptyAction,
        )
    }
    /**
     * Each no-op's parameter list matches one callback type, so it can be passed as a function
     * reference.
     */
    private fun consumeText(text: String) {}
    private fun consumeLong(value: Long) {}
    private fun emptyAction() {}
}

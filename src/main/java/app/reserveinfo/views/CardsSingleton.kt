/*
 * Renders one WeldaLorPTP sample from PreviewData through reserveInfoCardsByWeldaLorPTP inside a
 * vertical scroll. Every click handler is an empty lambda, so tapping a card does nothing.
 */
package app.reserveinfo.views

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.renbevan.booking2.BookingType
import booking.calendar.CalendarIntentViewData
import app.reserve.model.ReservationItem
import reserve.viewdata.PreviewData

/**
 * The handlers are object fields, so they are created once and every call to drawCards reuses the
 * same instances.
 */
object CardsSingleton {
    private val onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit = { _, _, _ ->
    }

    private val onClickWeldaLorPTPService: (String, List<ReservationItem?>) -> Unit = { _, _ ->
    }

    private val onClickOTAMimeRio: (Long, BookingType) -> Unit = { _, _ ->
    }

    /**
     * This is passed as content rather than as a refund handler, and like the others it ignores
     * all of its arguments.
     */
    private val onClickActivityRefund: (CalendarIntentViewData, Boolean, Long, String) -> Unit = { _, _, _, _ ->
    }

    @Composable
    fun drawCards() {
        // The only difference from PtpCardsSingleton is this sample; that object uses the second
        // one.
        val data = PreviewData.firstWeldaLorPTPSample()
        reserveInfoCardsByWeldaLorPTP(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            weldaLorPTP = listOf(data),
            onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
            onClickWeldaLorPTPService = onClickWeldaLorPTPService,
            onClickOTAMimeRio = onClickOTAMimeRio,
            content = onClickActivityRefund
        )
    }
}

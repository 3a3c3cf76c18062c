/*
 * Builds a booking detail screen as one vertically scrolling column that stacks seven sections in
 * a fixed order: status, reservation number, reservation info, buyer, passenger, refund, and an
 * inquiry section. A 10 dp divider in the theme's divider color sits between each pair of
 * sections. Each section gets its own field of BookingDetailViewData, and every click callback is
 * passed unchanged to the section that raises it. The only state held here is the scroll position.
 */
package bookingdetail2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.reservation.BookingDetailViewData
import renbevan.status.ui.StatusView
import booking.buyer.BuyerInfoView
import app.ui.centerinfo.SyvoToInfoView
import app.typography.AppTheme
import app.bookings.passenger.PassengerInfoView
import refundinfo.RefundInfoView
import app.renbevan.reservationinfo.ReservationInfoView
import reservationnumber.ReservationNumberView

/**
 * The caller owns all behaviour: this composable only routes viewData fields and callbacks, and
 * onClickCopy goes to ReservationNumberView with its String parameter as is.
 */
@Composable
public fun BookingDetailView(
    modifier: Modifier = Modifier,
    viewData: BookingDetailViewData,
    onClickCopy: (reservationNumber: String) -> Unit,
    onClickViewVoucher: () -> Unit,
    onClickAddCalendar: () -> Unit,
    onClickRefund: () -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // rememberScrollState keeps the scroll offset across recompositions. Because the column is not
    // lazy, every section is composed at once, even when it is off screen.
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StatusView(status = viewData.status)
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.divider
        )
        ReservationNumberView(
            reservationNumber = viewData.reservationNumber,
            onClickCopy = onClickCopy
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.divider
        )
        ReservationInfoView(
            reservationInfo = viewData.reservationInfo,
            onClickViewVoucher = onClickViewVoucher,
            onClickAddCalendar = onClickAddCalendar
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.divider
        )
        BuyerInfoView(buyerInfo = viewData.buyerInfo)
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.divider
        )
        PassengerInfoView(passengerInfo = viewData.passengerInfo)
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.divider
        )
        RefundInfoView(
            refundInfo = viewData.refundInfo,
            onClickRefund = onClickRefund
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.divider
        )
        // This section reads nothing from viewData and takes only the two inquiry callbacks. No
        // divider follows it, so the column ends here.
        SyvoToInfoView(
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickChatConsultation = onClickChatConsultation
        )
    }
}

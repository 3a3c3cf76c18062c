/*
 * Builds the scrollable content of a booking detail screen as one full-width column. It stacks the
 * reservation number, reservation info, usage guide, travelers, refund, reserving person, payment
 * and support sections, separated by thick dividers. Every section reads its slice of the single
 * view data object, and every user action is passed straight up through the callback parameters,
 * so this composable keeps no state of its own besides the scroll position.
 */
package landenia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.mivevan.reservation.ReservationInfoView
import app.rail.reserve.ReservePersonInfoView as reservePersonInfo
import app.typography.AppTheme
import app.ui.centerinfo.SyvoToInfoView
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import paymentinfo2.PaymentInfoView
import reservation.ReservationNumberView
import howtouse.howToUseForBookingDetailView
import travelers.TravelersInfoView
import refund.refundInfoView

/** 예매 상세 -- 레일유럽 패스 상세 화면 콘텐츠 컴포저블입니다. */
@Composable
fun BookingDetailByWeldaLorPassContentView(
    modifier: Modifier = Modifier,
    viewData: BookingDetailByWeldaLorPassViewData,
    onCopy: (String) -> Unit,
    onClickPrilaVoInfo: (BookingDetailByWeldaLorPassViewData.ReservationInfo.PassInfo) -> Unit,
    onClickCopyCode: (String) -> Unit,
    onClickDownloadVouchers: (List<String>) -> Unit,
    onClickRailPlanner: () -> Unit,
    onClickRefundInTraveler: (Long) -> Unit,
    onClickRefund: () -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
    handleUrl: (String) -> Unit,
) {
    // verticalScroll with rememberScrollState keeps the scroll offset across recompositions, and
    // fillMaxWidth lets each child section span the screen width.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
    ) {
        ReservationNumberView(reservationNumber = viewData.reservationNumber, onCopy = onCopy)
        Divider(thickness = 10.dp, color = AppTheme.colors.semanticColors.divider)
        ReservationInfoView(
            reservationInfo = viewData.reservationInfo,
            onClickPrilaVoInfo = onClickPrilaVoInfo,
        )
        Divider(thickness = 10.dp, color = AppTheme.colors.semanticColors.divider)
        // Voucher download is always enabled here, so onClickDownloadVouchers can be reached from
        // this screen.
        howToUseForBookingDetailView(
            howToUse = viewData.howToUse,
            enableDownloadVouchers = true,
            onClickCopyCode = onClickCopyCode,
            onClickDownloadVouchers = onClickDownloadVouchers,
            onClickRailPlanner = onClickRailPlanner,
            handleUrl = handleUrl,
        )
        Divider(thickness = 10.dp, color = AppTheme.colors.semanticColors.divider)
        TravelersInfoView(
            travelersInfo = viewData.travelersInfo,
            onClick = onClickRefundInTraveler,
        )
        // The refund section follows the travelers list with no divider between them, unlike every
        // other pair of sections.
        refundInfoView(refundInfo = viewData.refundInfo, onClickRefund = onClickRefund)
        Divider(thickness = 10.dp, color = AppTheme.colors.semanticColors.divider)
        // reservePersonInfo is an import alias for ReservePersonInfoView.
        reservePersonInfo(reservePersonInfo = viewData.reservePersonInfo)
        Divider(thickness = 10.dp, color = AppTheme.colors.semanticColors.divider)
        PaymentInfoView(paymentInfo = viewData.paymentInfo)
        Divider(thickness = 10.dp, color = AppTheme.colors.semanticColors.divider)
        // The support section comes last and takes only the two inquiry callbacks, with no view
        // data.
        SyvoToInfoView(
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickChatConsultation = onClickChatConsultation,
        )
    }
}

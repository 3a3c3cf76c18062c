/*
 * Builds the detail screen for a point-to-point booking as one full-width column that scrolls
 * vertically, with a 10 dp divider above and between its sections. The order is fixed: the booking
 * number, then the optional how-to-use block, then one block per leg, then refund, inquiry,
 * reservation-person and payment sections. Every tap is handed to a caller-supplied lambda, so
 * this code keeps no state of its own except the scroll position. headView draws the
 * booking-number row and sends the raw number back when copy is tapped.
 */
package app.booking.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.centerinfo.SyvoToInfoView
import app.typography.AppTheme
import howtouse.HowToUse
import howtouse.howToUseForBookingDetailView
import ptp.details.legs.legView
import app.ui.edgetoedge.roundedRippleClickable
import payment.PaymentInfoView
import app.rail.booking.BookingDetailByWeldaLorP2PViewData
import app.weldalor.refund2.refundInfoView
import app.rail.reservation.ReservationPersonInfoContent as reservationPersonInfoContent
import resources.R

/**
 * Each section reads its own part of viewData. The two contact callbacks go only to
 * SyvoToInfoView, and the refund callbacks go only to refundInfoView.
 */
@Composable
fun bookingDetailContent(
    modifier: Modifier = Modifier,
    viewData: BookingDetailByWeldaLorP2PViewData,
    onClickCopy: (Long) -> Unit,
    onClickCopyCode: (String) -> Unit,
    onClickDownloadVouchers: (List<String>) -> Unit,
    onClickRailPlanner: () -> Unit,
    onClickTicketInfo: (String) -> Unit,
    onClickTravelerList: () -> Unit,
    onClickService: (String, List<String>) -> Unit,
    onClickAddCalendar: (Boolean) -> Unit,
    onClickRefund: () -> Unit,
    onClickRefundDetail: () -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
    handleUrl: (String) -> Unit,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
    ) {
        // This divider separates the top edge of the screen from the booking-number row, so the
        // screen starts with a thick band.
        HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        headView(
            bookingNumber = viewData.bookingId,
            onClickCopy = onClickCopy,
        )
        HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        // When the booking has no ticketing option, both the how-to-use block and its trailing
        // divider are skipped, and the first leg follows the booking-number divider directly.
        if (viewData.ticketingOptionViewData.hasTicketOption) {
            // enableDownloadVouchers is fixed to true, so this screen always offers voucher
            // download whenever the block is shown. The voucher list comes from valueDocuments.
            howToUseForBookingDetailView(
                // A point-to-point booking has no pass validity, so none is shown.
                howToUse = HowToUse(
                    ticketingOptionCode = viewData.ticketingOptionViewData.method,
                    validity = HowToUse.ValidityInfo(isContinuous = false, duration = ""),
                    valueDocuments = viewData.ticketingOptionViewData.valueDocuments,
                ),
                enableDownloadVouchers = true,
                onClickCopyCode = onClickCopyCode,
                onClickDownloadVouchers = onClickDownloadVouchers,
                onClickRailPlanner = onClickRailPlanner,
                handleUrl = handleUrl,
            )
            HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        }
        // Only the leg at index 0 starts expanded. With three legs, the first opens and the other
        // two stay collapsed. An empty list draws no leg blocks and no dividers for them.
        viewData.legs.forEachIndexed { index, leg ->
            legView(
                leg = leg,
                expanded = index == 0,
                onClickTicketInfo = onClickTicketInfo,
                onClickTravelerList = onClickTravelerList,
                onClickService = onClickService,
                onClickAddCalendar = { onClickAddCalendar(it) },
            )
            HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        }
        // The refund section always appears after the legs, whatever refundInfo holds. Any hiding
        // of it is left to refundInfoView.
        refundInfoView(
            refundInfo = viewData.refundInfo,
            onClickRefund = onClickRefund,
            onClickRefundDetail = onClickRefundDetail,
        )
        HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        SyvoToInfoView(
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickChatConsultation = onClickChatConsultation,
        )
        HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        reservationPersonInfoContent(
            reservationPersonInfo = viewData.reservationPersonInfo,
        )
        HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.border.divider)
        PaymentInfoView(paymentInfo = viewData.paymentInfo)
    }
}

/**
 * Lays out a single row of label, booking number and copy action on the surface colour. It uses 16
 * dp side padding and 20 dp top and bottom padding.
 */
@Composable
fun headView(
    modifier: Modifier = Modifier,
    bookingNumber: Long,
    onClickCopy: (Long) -> Unit,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface)
                .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label and the number both take weight 1f, so they split the width left after the
        // spacers and the copy action equally.
        Text(
            text = stringResource(R.string.booking_number),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body1,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The number is aligned to the end of its half, so it sits next to the copy action, 4 dp
        // away.
        Text(
            text = bookingNumber.toString(),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.End,
            style =
                AppTheme.typography.body1,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The tap passes the Long itself, not the displayed text. The padding is applied after the
        // ripple modifier, so it sits inside the clickable area.
        Text(
            text = stringResource(R.string.copy),
            modifier =
                Modifier
                    .roundedRippleClickable(
                        20.dp,
                        onClick = { onClickCopy(bookingNumber) },
                    )
                    .padding(6.dp),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.caption,
        )
    }
}

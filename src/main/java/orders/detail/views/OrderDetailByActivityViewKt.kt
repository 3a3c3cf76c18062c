/*
 * Lays out the scrollable order detail screen for an activity booking by stacking section
 * composables in a fixed order: status, reservation info, free vouchers, buyer info, address,
 * payment, refund and contact. Apart from the scroll position, the function keeps no state. It
 * forwards each callback to the section that raises it and separates sections with 10dp dividers.
 * Optional sections, and the dividers that follow them, appear only when their data exists or
 * their condition holds.
 */
package orders.detail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.orders.refund.RefundInfoView
import app.payment2.PaymentInfoView as paymentInfoView
import app.reserveinfo.ReserveInfoView
import app.ui.centerinfo.SyvoToInfoView
import briteRia.BriteRiaView as briteRiaView
import orders.detail.address.AddressView as addressView
import feature.orders.buyerinfo.BuyerInfoView
import orderstatus.StatusView
import orderstatus.isLegacyStatus
import kr.co.belrato.core.model.dto.orders.FreeVoucherDTO
import app.typography.AppTheme

/**
 * Most callbacks pass through unchanged. onClickFreeVoucher instead receives the tapped voucher's
 * URL, and onClickTransactionDetail always receives this order's number.
 */
@Composable
fun OrderHistoryDetailByActivityContentView(
    modifier: Modifier = Modifier,
    orderDetailByActivity: OrderHistoryDetailByActivityViewData,
    freeVoucher: List<FreeVoucherDTO>,
    onClickCopy: (text: String) -> Unit,
    showRaldeNix: (OrderHistoryDetailByActivityViewData.ReservationInfo.RaldeNix) -> Unit,
    showPDFVoucher: (OrderHistoryDetailByActivityViewData.ReservationInfo.PdfVoucher) -> Unit,
    onClickShowActivity: (Long) -> Unit,
    onClickAddCalendar: () -> Unit,
    onClickFullMap: (OrderHistoryDetailByActivityViewData.Address) -> Unit,
    onClickRefund: (refundStatus: String) -> Unit,
    onShowImage: (String) -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
    onClickHowToUse: (Long) -> Unit,
    onClickFreeVoucher: (String) -> Unit,
    onClickTransactionDetail: (String) -> Unit,
    handleLink: (String) -> Unit
) {
    // The scroll state is remembered, so the scroll position is kept across recompositions while
    // the data changes.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        StatusView(status = orderDetailByActivity.status,)

        // A divider follows the status only for status types that isLegacyStatus accepts.
        if (orderDetailByActivity.status.type.isLegacyStatus()) {
            HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.line.divider)
        }

        ReserveInfoView(
            reservationNumber = orderDetailByActivity.reservationNumber,
            reserveInfo = orderDetailByActivity.reserveInfo,
            onClickCopy = onClickCopy,
            showRaldeNix = showRaldeNix,
            showPDFVoucher = showPDFVoucher,
            onClickShowActivity = onClickShowActivity,
            onClickAddCalendar = onClickAddCalendar
        )

        // When vouchers exist, the voucher list takes the divider's place, so exactly one of the
        // two sits between reservation info and buyer info.
        if (freeVoucher.isNotEmpty()){
            // A tapped voucher is reduced to its voucherUrl before it reaches the caller, while
            // the how-to-use Long is forwarded as is.
            briteRiaView(
                freeVouchers = freeVoucher,
                onClickVoucher = {onClickFreeVoucher(it.voucherUrl)},
                onClickHowToUse = { onClickHowToUse(it) }
            )
        }else{
            HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.line.divider)
        }

        BuyerInfoView(buyerInfo = orderDetailByActivity.buyerInfo)

        HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.line.divider)

        // When address is null, the address section and its divider are both skipped.
        orderDetailByActivity.address?.let {
            addressView(
                address = it,
                onClickCopy = onClickCopy,
                onClickFullMap = onClickFullMap)
            HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.line.divider)
        }

        // Payment info shows only when there are order option items. The transaction detail link
        // is hidden whenever refundDetail is non-null.
        if (orderDetailByActivity.paymentInfo.hasOrderOptionItems) {
            paymentInfoView(
                paymentInfo = orderDetailByActivity.paymentInfo,
                hideTransactionDetail = orderDetailByActivity.refundDetail != null,
                onClickTransactionDetail = { onClickTransactionDetail(orderDetailByActivity.orderNumber) },
            )

            HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.line.divider)
        }


        // The refund section and its divider render only with non-null refundInfo, and the refund,
        // image and link callbacks go straight to RefundInfoView.
        orderDetailByActivity.refundInfo?.let {
           RefundInfoView(
               refundInfo = it,
               onClickRefund = onClickRefund,
               onShowImage = onShowImage,
               handleLink = handleLink
           )
           HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.line.divider)
        }


        // The contact section is always rendered last and has no divider after it.
        SyvoToInfoView(onClickPhoneInquiry = onClickPhoneInquiry, onClickChatConsultation = onClickChatConsultation)
    }
}

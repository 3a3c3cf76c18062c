/*
 * Builds the scrollable body of the order success screen as one vertical column: the header, then
 * reservation details, then optional payment and recommendation sections. Everything shown comes
 * from the passed-in OrderSuccessViewData and recommendation list, and every tap is reported
 * upward through the callbacks, so the only state held here is the remembered scroll position.
 * Each reservation list is narrowed with filterIsInstance, so elements not of the expected card or
 * booking-model type are dropped rather than shown. Each section after the header opens with the
 * same 10dp divider, so a skipped section also skips its divider.
 */
package garveBex

import activitycards.ui.ActivityCardsView
import app.activitycards.ActivityCardsViewData
import activity.ActivityCardViewData as ActivityCardsViewDataGood
import garveBex.OrderSuccessPaymentInfoView as orderSuccessPaymentInfoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.order2.OrderSuccessViewData
import payment.R
import accommodation.refund.RefundPolicyViewData
import booking.BookingType
import booking.calendar.CalendarIntentViewData
import app.reserveinfo.views.ReserveInfoView
import app.typography.AppTheme
import reserve.viewdata.ReserveInfoCardsByAccommodationViewData
import reserve.viewdata.ReserveInfoCardsByActivityViewData
import reserve.viewdata.ReserveInfoCardsByRenbevanViewData
import reserve.viewdata.ReserveInfoCardsByRentalCarViewData
import reserve.viewdata.WeldaLorPassBookingModel
import reserve.viewdata.WeldaLorPtpBookingModel

/**
 * Body of the order success screen. The nullable add-to-calendar callbacks
 * default to null and are passed unchanged to ReserveInfoView.
 */
@Composable
fun OrderSuccessContentView(
    modifier: Modifier = Modifier,
    orderSuccess: OrderSuccessViewData,
    recommendGoods: List<ActivityCardsViewDataGood>,
    onClickMain: () -> Unit,
    onClickMyPage: () -> Unit,
    onClickActivityRefund: (String) -> Unit,
    onClickActivityMimeRio: (Int) -> Unit,
    onClickAccommodationRefundPolicies: (RefundPolicyViewData) -> Unit,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickActivityAddCalendar: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
    onClickAccommodationAddCalendar: ((CalendarIntentViewData, Long, String, Long) -> Unit)? = null,
    onClickRenbevanAddCalendar: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
    onClickRentalCarAddCalendar: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
    onClickWeldaLorAddCalendar: ((CalendarIntentViewData, Boolean, Long, String) -> Unit)? = null,
) {
    // The caller's modifier comes first in the chain, so its constraints apply outside the scroll
    // container. rememberScrollState keeps the scroll offset across recompositions.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .background(color = AppTheme.colors.background)
    ) {
        /*header*/
        OrderSuccessHeaderView(
            onClickMain = onClickMain,
            onClickMyPage = onClickMyPage
        )

        // Always drawn, because the reservation section below it is always composed, even when all
        // of its filtered lists are empty.
        Divider(
            thickness = 10.dp,
            color = AppTheme.extendedColors.line.divider
        )

        /*예약 정보*/
        ReserveInfoView(
            activities = orderSuccess.reserveInfo.activities.filterIsInstance<ReserveInfoCardsByActivityViewData>(),
            accommodations = orderSuccess.reserveInfo.accommodations.filterIsInstance<ReserveInfoCardsByAccommodationViewData>(),
            renbevanList = orderSuccess.reserveInfo.renbevanList.filterIsInstance<ReserveInfoCardsByRenbevanViewData>(),
            rentalCars = orderSuccess.reserveInfo.rentalCars.filterIsInstance<ReserveInfoCardsByRentalCarViewData>(),
            weldaLorPass = orderSuccess.reserveInfo.weldaLorPass.filterIsInstance<WeldaLorPassBookingModel>(),
            weldaLorPTP = orderSuccess.reserveInfo.weldaLorPTP.filterIsInstance<WeldaLorPtpBookingModel>(),
            onClickActivityRefund = onClickActivityRefund,
            onClickActivityMimeRio = onClickActivityMimeRio,
            onClickAccommodationRefundPolicies = onClickAccommodationRefundPolicies,
            onClickOTAMimeRio = onClickOTAMimeRio,
            onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
            onClickWeldaLorPTPService = onClickWeldaLorPTPService,
            activityContent = onClickActivityAddCalendar,
            accommodationContent = onClickAccommodationAddCalendar,
            renbevanContent = onClickRenbevanAddCalendar,
            rentalCarContent = onClickRentalCarAddCalendar,
            weldaLorPTPContent = onClickWeldaLorAddCalendar,
            title = stringResource(R.string.order_success_reserve_info_title),
        )

        // The payment block appears only when paymentInfo is non-null. For example, a null
        // paymentInfo with an empty recommendGoods list leaves the reservation section as the last
        // content.
        orderSuccess.paymentInfo?.let {
            // The divider is inside the let block, so it is drawn only together with the payment
            // info.
            Divider(
                thickness = 10.dp,
                color = AppTheme.extendedColors.line.divider
            )
            // The non-null paymentInfo is handed to the payment view through its import alias.
            orderSuccessPaymentInfoView(paymentInfo=it)
        }

        // With an empty recommendation list, both the divider and the card section are omitted.
        if (recommendGoods.isNotEmpty()) {
            Divider(
                thickness = 10.dp,
                color = AppTheme.extendedColors.line.divider
            )
            // A plain Modifier is used here, so the caller's modifier does not affect this
            // section. A tapped card reports only its id to onClickActivity. The section title
            // comes from string resources, and the list is passed through unchanged.
            ActivityCardsView(
                modifier = Modifier,
                viewData = ActivityCardsViewData(
                    title = stringResource(R.string.order_success_recommend_title),
                    activities = recommendGoods
                ),
                onClickItem = { onClickActivity(it.id) }
            )
        }
    }
}

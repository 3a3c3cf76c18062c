/*
 * Lays out the payment screen as one vertically scrolling column and holds no state of its own.
 * Every value comes in as a parameter and every tap goes back out through a callback, so the
 * caller owns the chosen method, coupon, points and terms agreement and must pass the new values
 * back in. The order DTO is mapped once per order into booking cards, and the payment methods once
 * per PaymentInfo. Two sections report where they sit so the caller can scroll to them.
 */
package content

import accommodation.refund.RefundPolicyViewData
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.payment.paymentType.PaymentTypeView
import app.reserveinfo.views.ReserveInfoView
import app.payment.views.PaymentInfoView
import app.terms.TermsView
import app.orderpay.PaymentInfo
import app.orderpay.PaymentPrice
import app.typography.AppTheme
import app.ui.button.ActionButton2
import booking.BookingType
import checkout.defaults.PaymentViewData
import coupon.SelectedCouponData
import couponview.CouponAndPointView
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import order.priceui.toBookingFlags
import order.priceui.toOrderDetailUiModel
import reserve.viewdata.ReserveInfoCardsByAccommodationViewData
import reserve.viewdata.ReserveInfoCardsByActivityViewData
import reserve.viewdata.ReserveInfoCardsByRenbevanViewData
import reserve.viewdata.ReserveInfoCardsByRentalCarViewData
import reserve.viewdata.WeldaLorPassBookingModel
import reserve.viewdata.WeldaLorPtpBookingModel
import resource.R

/**
 * The payment screen's scrolling body: the order's bookings (ReserveInfoView), coupon and points
 * (CouponAndPointView), the payment methods (PaymentTypeView), the price (PaymentInfoView), the
 * terms (TermsView, which reports its agree-all state) and the pay button. The payment method and
 * terms sections report their offsets in the scroll so the screen can scroll to them.
 */
@Composable
fun PaymentContent(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    paymentInfo: PaymentInfo,
    orderDetail: OrderDetailDTO,
    paymentPrice: PaymentPrice,
    coupon: SelectedCouponData?,
    usePoint: Boolean,
    paymentGuide: String?,
    paymentType: String?,
    onPaymentMethodPositioned: (Int) -> Unit,
    onAgreementPositioned: (Int) -> Unit,
    onClickActivityRefund: (String) -> Unit,
    onClickActivityMimeRio: (Int) -> Unit,
    onClickAccommodationRefundPolicies: (RefundPolicyViewData) -> Unit,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
    onClickRemoveCoupon: () -> Unit,
    onClickAdaptCoupon: () -> Unit,
    onClickCancelPoint: () -> Unit,
    onClickUsePoint: () -> Unit,
    onSelectPaymentType: (String) -> Unit,
    onTermsCheckedChange: (Boolean) -> Unit,
    onClickThirdPartyTerms: () -> Unit,
    onClickRenbevanTerms: () -> Unit,
    onClickComplexPaymentTerms: () -> Unit,
    onClickAccommodationTerms: () -> Unit,
    onClickPayment: () -> Unit,
) {
    // The caller's scrollState drives the scrolling, which is what lets it move to the offsets
    // reported below; the 8dp gap goes between each pair of sections.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val context = LocalContext.current
        // Keyed on orderDetail only: the mapping reruns when an unequal order arrives and is
        // reused on other recompositions, and a change of context alone does not remap it.
        val reserveInfo = remember(orderDetail) { orderDetail.toOrderDetailUiModel(context) }
        // Each list is narrowed with filterIsInstance to the card type its slot takes, so an
        // element of any other type is left out of the view rather than failing.
        ReserveInfoView(
            title = stringResource(R.string.payment_reserve_info_title),
            activities = reserveInfo.activities.filterIsInstance<ReserveInfoCardsByActivityViewData>(),
            accommodations = reserveInfo.accommodations.filterIsInstance<ReserveInfoCardsByAccommodationViewData>(),
            renbevanList = reserveInfo.renbevanList.filterIsInstance<ReserveInfoCardsByRenbevanViewData>(),
            rentalCars = reserveInfo.rentalCars.filterIsInstance<ReserveInfoCardsByRentalCarViewData>(),
            weldaLorPass = reserveInfo.weldaLorPass.filterIsInstance<WeldaLorPassBookingModel>(),
            weldaLorPTP = reserveInfo.weldaLorPTP.filterIsInstance<WeldaLorPtpBookingModel>(),
            onClickActivityRefund = onClickActivityRefund,
            onClickActivityMimeRio = onClickActivityMimeRio,
            onClickAccommodationRefundPolicies = onClickAccommodationRefundPolicies,
            onClickOTAMimeRio = onClickOTAMimeRio,
            onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
            onClickWeldaLorPTPService = onClickWeldaLorPTPService,
        )

        // The used point amount is read from paymentPrice, the coupon and point offer from
        // paymentInfo, and the chosen coupon and point flag from the caller.
        CouponAndPointView(
            couponPoint = paymentInfo.couponPoint,
            selectedCoupon = coupon,
            isUsedPoint = usePoint,
            usedPointWithoutSymbol = paymentPrice.usedPointWithoutSymbol,
            onClickClearCoupon = onClickRemoveCoupon,
            onClickAdaptCoupon = onClickAdaptCoupon,
            onClickClearPoint = onClickCancelPoint,
            onClickUsePoint = onClickUsePoint,
        )

        // Wraps the guide and the method list, so the reported y is the top of the whole section,
        // guide included, in pixels from the top of the scrolling column and truncated to Int. It
        // is reported again after each layout pass that moves the section, and still reported when
        // the method list is hidden.
        Column(
            modifier = Modifier.onGloballyPositioned { onPaymentMethodPositioned(it.positionInParent().y.toInt()) },
        ) {
            // A null guide shows no text; an empty string would still take a padded line.
            paymentGuide?.let {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    text = it,
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.accent,
                )
            }
            // Points paying the whole price leave no method to choose.
            if (!paymentPrice.isFullPointPayment) {
                // Rebuilt only when paymentInfo changes; each method becomes one entry, in the
                // order the method group lists them.
                val paymentTypes = remember(paymentInfo) {
                    PaymentViewData.PaymentTypes(
                        paymentInfo.methodGroup.methods.map { method ->
                            PaymentViewData.PaymentTypes.PaymentType(
                                type = method.type,
                                icon = method.icon,
                                name = method.name,
                                promotions = method.promotions,
                            )
                        }
                    )
                }
                // A null paymentType passes no selection. This content keeps no choice of its own,
                // so the value handed to onSelectPaymentType has to come back in as paymentType.
                PaymentTypeView(
                    paymentTypes = paymentTypes,
                    selectedType = paymentType,
                    onClickPaymentType = onSelectPaymentType,
                )
            }
        }

        PaymentInfoView(paymentInfo = paymentPrice.priceInfo)

        // The booking flags are derived from orderDetail on every recomposition, not remembered.
        // The offset is reported the same way as the payment section, so the caller can scroll
        // here too.
        TermsView(
            modifier = Modifier.onGloballyPositioned { onAgreementPositioned(it.positionInParent().y.toInt()) },
            terms = orderDetail.toBookingFlags(),
            onChangeAgreeAll = onTermsCheckedChange,
            onClickMorePrivacyThird = onClickThirdPartyTerms,
            onClickMoreRenbevan = onClickRenbevanTerms,
            onClickMoreRenbevanComplexPolicy = onClickComplexPaymentTerms,
            onClickMoreAccommodation = onClickAccommodationTerms,
        )

        // This content makes no check of its own before calling onClickPayment, such as terms
        // agreed or a method chosen; any such check is left to the caller.
        ActionButton2(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.payment_pay_button),
            onClick = onClickPayment,
        )
        // Keeps 16dp of room under the button, on top of the 8dp gap the column puts before it.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

package content

import accommodation.refund.RefundPolicyViewData
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.mapper.buildRefundPolicy
import app.terms.TermsView
import app.orderpay.PaymentInfo
import app.orderpay.PaymentPrice
import app.typography.AppTheme
import app.ui.button.ActionButton2
import booking.BookingType
import coupon.SelectedCouponData
import couponview.CouponAndPointView
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.OTABookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import order.priceui.toBookingFlags
import resource.R

/**
 * The payment screen's scrolling body: the order's bookings, coupon and points
 * (CouponAndPointView), the payment methods, the price, the terms (TermsView, which reports its
 * agree-all state) and the pay button. The payment method and terms sections report their offsets
 * in the scroll so the screen can scroll to them.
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
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PaymentSection(title = stringResource(R.string.payment_reserve_info_title)) {
            orderDetail.activity?.orderGoods?.forEachIndexed { index, goods ->
                BookingRow(title = goods.goodsTitle) {
                    LinkText(stringResource(R.string.payment_booking_detail)) { onClickActivityMimeRio(index) }
                    if (goods.refundInfo.isNotEmpty()) {
                        LinkText(stringResource(R.string.refund_info_title)) { onClickActivityRefund(goods.refundInfo) }
                    }
                }
            }
            orderDetail.waus.forEach { booking ->
                BookingRow(title = booking.title) {
                    LinkText(stringResource(R.string.payment_booking_detail)) {
                        onClickOTAMimeRio(booking.id, BookingType.Accommodation)
                    }
                    if (booking.refundPolicies.isNotEmpty()) {
                        LinkText(stringResource(R.string.payment_show_accommodation_refund_info)) {
                            // Policies whose dates can't be read open nothing.
                            runCatching { booking.refundPolicies.buildRefundPolicy() }
                                .getOrNull()
                                ?.let(onClickAccommodationRefundPolicies)
                        }
                    }
                }
            }
            OtaBookingRows(orderDetail.renbevan, BookingType.Renbevan, onClickOTAMimeRio)
            OtaBookingRows(orderDetail.rentalCar, BookingType.RentalCar, onClickOTAMimeRio)
            OtaBookingRows(orderDetail.weldaLorPass, BookingType.WeldaLorPass, onClickOTAMimeRio)
            orderDetail.weldaLorPTP.forEach { booking ->
                WeldaLorPTPBookingRow(
                    booking = booking,
                    onClickOTAMimeRio = onClickOTAMimeRio,
                    onClickTicketInfo = onClickWeldaLorPTPTicketInfo,
                    onClickService = onClickWeldaLorPTPService,
                )
            }
        }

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

        PaymentSection(
            modifier = Modifier.onGloballyPositioned { onPaymentMethodPositioned(it.positionInParent().y.toInt()) },
            title = stringResource(R.string.payment_type_title),
        ) {
            paymentGuide?.let {
                Text(text = it, style = AppTheme.typography.caption, color = AppTheme.colors.accent)
            }
            // Points paying the whole price leave no method to choose.
            if (!paymentPrice.isFullPointPayment) {
                paymentInfo.methodGroup.methods.forEach { method ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelectPaymentType(method.type) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = paymentType == method.type,
                            onClick = { onSelectPaymentType(method.type) },
                        )
                        Column {
                            Text(text = method.name, style = AppTheme.typography.regular, color = AppTheme.colors.textPrimary)
                            method.promotions.forEach { promotion ->
                                Text(text = promotion, style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
                            }
                        }
                    }
                }
            }
        }

        PaymentSection(title = stringResource(R.string.payment_info_title)) {
            val priceInfo = paymentPrice.priceInfo
            PriceRow(priceInfo.orderPrice.totalGoodsPrice, label = stringResource(R.string.payment_total_price_title))
            priceInfo.orderPrice.goodsPriceInfos.forEach { PriceRow(it.price, label = it.title) }
            PriceRow(priceInfo.orderPrice.totalDiscountPrice, label = stringResource(R.string.payment_discount_title))
            priceInfo.orderPrice.discountPriceInfos.forEach { PriceRow(it.price, label = it.title) }
            Divider(color = AppTheme.colors.divider)
            PriceRow(priceInfo.totalPrice.totalPrice, label = stringResource(R.string.total_payment_amount))
            // A payment in another currency than the member's also shows the charged amount.
            if (priceInfo.totalPrice.isDifferentPaymentAndUserCurrency) {
                PriceRow(priceInfo.totalPrice.paymentTotalPrice, label = priceInfo.totalPrice.paymentCurrency)
            }
        }

        TermsView(
            modifier = Modifier.onGloballyPositioned { onAgreementPositioned(it.positionInParent().y.toInt()) },
            terms = orderDetail.toBookingFlags(),
            onChangeAgreeAll = onTermsCheckedChange,
            onClickMorePrivacyThird = onClickThirdPartyTerms,
            onClickMoreRenbevan = onClickRenbevanTerms,
            onClickMoreRenbevanComplexPolicy = onClickComplexPaymentTerms,
            onClickMoreAccommodation = onClickAccommodationTerms,
        )

        ActionButton2(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.payment_pay_button),
            onClick = onClickPayment,
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun PaymentSection(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = title, style = AppTheme.typography.sectionTitle, color = AppTheme.colors.textPrimary)
        content()
    }
}

@Composable
private fun BookingRow(
    title: String,
    links: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = title, style = AppTheme.typography.bold, color = AppTheme.colors.textPrimary)
        links()
    }
}

/** Bookings whose detail screen is opened by id and type. */
@Composable
private fun OtaBookingRows(
    bookings: List<OTABookingDTO<*>>,
    type: BookingType,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
) {
    bookings.forEach { booking ->
        BookingRow(title = booking.title) {
            LinkText(stringResource(R.string.payment_booking_detail)) { onClickOTAMimeRio(booking.id, type) }
        }
    }
}

/** A point-to-point rail booking: its detail, and per leg its ticket info and each train's services. */
@Composable
private fun WeldaLorPTPBookingRow(
    booking: WeldaLorPTPBookingDTO,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    onClickTicketInfo: (String, Long, String) -> Unit,
    onClickService: (String, List<String>) -> Unit,
) {
    BookingRow(title = booking.title) {
        LinkText(stringResource(R.string.payment_booking_detail)) { onClickOTAMimeRio(booking.id, BookingType.WeldaLorPTP) }
        booking.bookingDetailInfo?.legs?.forEach { leg ->
            Text(
                text = leg.originLabel + " - " + leg.destinationLabel,
                style = AppTheme.typography.regular,
                color = AppTheme.colors.textSecondary,
            )
            LinkText(stringResource(R.string.ticket_info)) {
                onClickTicketInfo(booking.bookingNum, booking.id, leg.getLegCode())
            }
            leg.segments.filter { it.services.isNotEmpty() }.forEach { segment ->
                LinkText(segment.trainName + " " + stringResource(R.string.services)) {
                    onClickService(segment.trainName, segment.services.map { it.serviceLabel })
                }
            }
        }
    }
}

@Composable
private fun PriceRow(price: String, label: String) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.weight(1f),
            text = label,
            style = AppTheme.typography.label,
            color = AppTheme.colors.textSecondary,
        )
        Text(text = price, style = AppTheme.typography.bold, color = AppTheme.colors.textPrimary)
    }
}

@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(text = text, style = AppTheme.typography.label, color = AppTheme.colors.accent)
    }
}

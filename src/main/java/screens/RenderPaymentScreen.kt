package screens

import accommodation.refund.RefundPolicyViewData
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.orderpay.OrderPayViewModel
import app.payment.PaymentScreen
import booking.BookingType
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO

/**
 * The payment activity's content: [PaymentScreen] for [orderNumber] with the screen's view model,
 * its callbacks passed on to the activity's. A completed payment logs the purchase with the order
 * as the view model read it after the payment, and the payment type the user chose.
 */
@Composable
fun renderPaymentScreen(
    orderNumber: String,
    onBack: () -> Unit,
    onShowToast: (String) -> Unit,
    onPaymentTerms: (String) -> Unit,
    onOrderSuccess: () -> Unit,
    onActivityRefundInfo: (String) -> Unit,
    onMimeRio: (Int) -> Unit,
    onAccommodationRefundPolicy: (RefundPolicyViewData) -> Unit,
    onMimeRioByType: (Long, BookingType) -> Unit,
    onWeldaLorTicketInfo: (String, Long, String) -> Unit,
    onWeldaLorServices: (String, List<String>) -> Unit,
    onOrderSelectCoupon: (ActivityResultLauncher<Intent>, String) -> Unit,
    onPayRequest: (ActivityResultLauncher<Intent>, String) -> Unit,
    onLogPurchase: (OrderDetailDTO, String) -> Unit,
) {
    val viewModel = hiltViewModel<OrderPayViewModel, OrderPayViewModel.Factory>(
        creationCallback = { factory -> factory.create(orderNumber) }
    )
    PaymentScreen(
        orderNumber = orderNumber,
        viewModel = viewModel,
        onFinish = onBack,
        showToastMessage = onShowToast,
        handleUrlByTerms = onPaymentTerms,
        showOrderSuccessActivity = onOrderSuccess,
        onClickActivityRefund = onActivityRefundInfo,
        onClickActivityMimeRio = onMimeRio,
        onClickAccommodationRefundPolicies = onAccommodationRefundPolicy,
        onClickOTAMimeRio = onMimeRioByType,
        onClickWeldaLorPTPTicketInfo = onWeldaLorTicketInfo,
        onClickWeldaLorPTPService = onWeldaLorServices,
        onClickAdaptCoupon = onOrderSelectCoupon,
        requestPurchase = onPayRequest,
        sendPurchaseEvent = { _, paymentType ->
            viewModel.orderDetail.value?.let { orderDetail -> onLogPurchase(orderDetail, paymentType.orEmpty()) }
        },
    )
}

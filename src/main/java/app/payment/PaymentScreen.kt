/*
 * Runs the payment step for one order as a Compose screen. It reads loading state, payment info,
 * guide, order detail and price from a view model created for the order number, and keeps the
 * user's choices in saveable state: coupon, point use, payment type, terms and dialog messages.
 * Effects reload the price when the coupon changes and re-pick the payment type when info or price
 * change. One-shot view model flows feed dialogs and callbacks. Two activity-result launchers
 * return the chosen coupon and the outcome of the external purchase.
 */
package app.payment

import app.ui.dialogs.MessageDialog
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import content.PaymentContent
import coupon.SelectedCouponData as Coupon
import dialog.PaymentConfirmDialog
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import kotlinx.coroutines.launch
import resource.R
import app.ui.collapse.AppLayoutScaffold as LayoutScaffold
import toolbar.ToolbarView as TitleTopBar
import tracking.EventTracker
import ui.loading.LoadingIndicator
import app.orderpay.OrderPayViewModel
import accommodation.refund.RefundPolicyViewData
import booking.BookingType

/**
 * The default view model comes from a Hilt assisted factory given orderNumber, so each one serves
 * a single order. The coupon and purchase callbacks receive this screen's launchers, so their
 * activity results come back to the handlers below.
 */
@Composable
fun PaymentScreen(
    modifier: Modifier = Modifier,
    orderNumber: String,
    viewModel: OrderPayViewModel = hiltViewModel<OrderPayViewModel, OrderPayViewModel.Factory>(
        creationCallback = { factory -> factory.create(orderNumber) }
    ),
    onFinish: () -> Unit,
    showToastMessage: (String) -> Unit,
    handleUrlByTerms: (String) -> Unit,
    showOrderSuccessActivity: () -> Unit,
    onClickActivityRefund: (String) -> Unit,
    onClickActivityMimeRio: (Int) -> Unit,
    onClickAccommodationRefundPolicies: (RefundPolicyViewData) -> Unit,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
    onClickAdaptCoupon: (ActivityResultLauncher<Intent>, String) -> Unit,
    requestPurchase: (ActivityResultLauncher<Intent>, String) -> Unit,
    sendPurchaseEvent: (String, String?) -> Unit,
) {
    val context = LocalContext.current
    // Click handlers are not suspend functions, so this scope launches the scroll animations in
    // onClickPayment.
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // These flows become Compose state. The content block renders nothing until paymentInfo,
    // orderDetail and paymentPrice are all non-null.
    val isLoading by viewModel.isLoading.collectAsState()
    val paymentInfo by viewModel.paymentInfo.collectAsState()
    val paymentGuide by viewModel.paymentGuide.collectAsState()
    val orderDetail by viewModel.orderDetail.collectAsState()
    val paymentPrice by viewModel.paymentPrice.collectAsState()

    // Saveable state survives configuration changes. The coupon arrives as a Serializable extra,
    // which a Bundle can hold.
    var coupon by rememberSaveable { mutableStateOf<Coupon?>(null) }
    var usePoint by rememberSaveable { mutableStateOf(false) }
    var selectedPaymentType by rememberSaveable { mutableStateOf<String?>(null) }
    var termsChecked by rememberSaveable { mutableStateOf(false) }
    var termsAgreed by rememberSaveable { mutableStateOf(false) }
    var agreementConfirmed by rememberSaveable { mutableStateOf(false) }
    // Each of these three messages shows its dialog while it is non-null, and setting it back to
    // null hides the dialog.
    var finishMessage by rememberSaveable { mutableStateOf<String?>(null) }
    var errorMessage by rememberSaveable { mutableStateOf<String?>(null) }
    var confirmMessage by rememberSaveable { mutableStateOf<String?>(null) }

    // A result with no data intent is ignored, so a cancelled picker keeps the current coupon.
    val couponLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val intent = result.data ?: return@rememberLauncherForActivityResult
        if (result.resultCode == Activity.RESULT_OK) {
            // API 33 and later use the typed lookup. Older versions cast the untyped value, so a
            // missing or wrong-typed extra sets coupon to null, which removes any applied coupon.
            coupon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("coupon", Coupon::class.java)
            } else {
                intent.getSerializableExtra("coupon") as? Coupon
            }
        }
    }

    val paymentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> viewModel.onPaymentSucceeded()
            // Custom result code that carries an error code and message
            10 -> {
                // Only code "-1" opens the error dialog; any other code under this result is
                // ignored. If no message is sent, the empty string shows as the default error
                // text, because the dialog replaces blank text.
                val code = result.data?.getStringExtra("code")
                val message = result.data?.getStringExtra("message") ?: ""
                if (code == "-1") {
                    errorMessage = message
                }
            }
        }
    }

    // Keyed on Unit, so it runs once each time the screen enters composition: it loads payment
    // data, then logs a page view.
    KeyedLaunchedEffect(Unit) {
        viewModel.loadPayment()
        EventTracker.payment().onPaymentPageView(orderNumber)
    }

    // Keeps the selected payment type consistent with the available methods and point usage
    LaunchedEffect(paymentInfo, paymentPrice) {
        // The null case is checked first: on first load the first listed method is picked, even if
        // the price is a full point payment. Example: the user picked "card" and the price becomes
        // a full point payment, so "point" is set. If the point payment is later cancelled, the
        // type falls back to the first method. If no methods are listed, it stays null.
        selectedPaymentType = if (selectedPaymentType == null) {
            paymentInfo?.methodGroup?.methods?.firstOrNull()?.type
        } else if (paymentPrice?.isFullPointPayment == true) {
            "point"
        } else if (selectedPaymentType == "point") {
            paymentInfo?.methodGroup?.methods?.firstOrNull()?.type
        } else {
            selectedPaymentType
        }
        // Point use follows the server price, not the click. A usedPoint of 1500.0 makes it true,
        // and 0.0 or a missing price makes it false.
        usePoint = (paymentPrice?.usedPoint ?: 0.0) > 0.0
    }

    // Also runs on first composition with no coupon. Each later coupon change reprices with the
    // current point choice.
    KeyedLaunchedEffect(coupon) {
        viewModel.updatePrice(usePoint, coupon?.code)
    }

    // termsAgreed tracks the checkbox and is what onClickPayment checks before it requests
    // payment.
    LaunchedEffect(selectedPaymentType, termsChecked) {
        termsAgreed = termsChecked
        agreementConfirmed = termsAgreed
    }

    // Each collector runs in its own child coroutine, so one suspended collect does not block the
    // others. All are cancelled when the screen leaves composition. Four flows write errorMessage,
    // and the latest emission replaces any message still shown.
    LaunchedEffect(Unit) {
        launch { viewModel.observePaymentInfo() }
        launch { viewModel.orderSuccessEvent.collect { showOrderSuccessActivity() } }
        launch { viewModel.errorMessage.collect { errorMessage = it } }
        launch { viewModel.finishMessage.collect { finishMessage = it } }
        launch { viewModel.paymentErrorMessage.collect { errorMessage = it } }
        // The host starts the purchase with paymentLauncher, so its result is handled by the
        // callback above.
        launch { viewModel.purchaseRequest.collect { requestPurchase(paymentLauncher, it) } }
        launch { viewModel.observePaymentPrice() }
        launch { viewModel.couponErrorMessage.collect { errorMessage = it } }
        launch { viewModel.pointErrorMessage.collect { errorMessage = it } }
    }

    // These collectors restart whenever payment info, price or selected type changes.
    LaunchedEffect(paymentInfo, paymentPrice, selectedPaymentType) {
        launch {
            viewModel.confirmMessage.collect {
                // A confirm message that arrives before payment info is loaded is dropped, not
                // queued.
                if (paymentInfo != null) {
                    confirmMessage = it
                }
            }
        }
        launch {
            // Each request emission prepares payment from the current type, price and coupon code.
            viewModel.paymentRequest.collect {
                viewModel.preparePayment(orderNumber, selectedPaymentType, paymentPrice, coupon?.code)
            }
        }
        // Purchase events carry the selected payment type to the host.
        launch { viewModel.purchaseEvent.collect { sendPurchaseEvent(it, selectedPaymentType) } }
    }

    // The loading overlay and the dialogs sit on top of the content, and each dialog shows only
    // while its message is set.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            TitleTopBar(
                title = stringResource(R.string.payment_title),
                onBackClick = onFinish,
            )
        },
        overlay = {
            LoadingIndicator(isLoading = isLoading)
        },
        dialog = {
            confirmMessage?.let { message ->
                PaymentConfirmDialog(
                    message = message,
                    onDismissRequest = { confirmMessage = null },
                    onConfirm = { viewModel.onConfirmMessage() },
                )
            }
            finishMessage?.let { message ->
                val trimmed = message.trim()
                // Confirming a finish message leaves the screen through onFinish, while dismissing
                // it only clears the message.
                MessageDialog(
                    message = if (trimmed.isEmpty()) stringResource(R.string.default_error_message) else trimmed,
                    confirmText = stringResource(R.string.confirm),
                    onDismissRequest = { finishMessage = null },
                    onConfirm = onFinish,
                )
            }
            errorMessage?.let { message ->
                val trimmed = message.trim()
                // Confirming does nothing here; the dialog closes only when its dismiss request
                // clears errorMessage.
                MessageDialog(
                    message = if (trimmed.isEmpty()) stringResource(R.string.default_error_message) else trimmed,
                    confirmText = stringResource(R.string.confirm),
                    onDismissRequest = { errorMessage = null },
                    onConfirm = {},
                )
            }
        },
        content = {
            val info = paymentInfo ?: return@LayoutScaffold
            val detail = orderDetail ?: return@LayoutScaffold
            val price = paymentPrice ?: return@LayoutScaffold

            var paymentMethodOffset by rememberSaveable { mutableIntStateOf(0) }
            var agreementOffset by rememberSaveable { mutableIntStateOf(0) }

            PaymentContent(
                scrollState = scrollState,
                paymentInfo = info,
                orderDetail = detail,
                paymentPrice = price,
                coupon = coupon,
                usePoint = usePoint,
                paymentGuide = paymentGuide,
                paymentType = selectedPaymentType,
                onPaymentMethodPositioned = { paymentMethodOffset = it },
                onAgreementPositioned = { agreementOffset = it },
                onClickActivityRefund = onClickActivityRefund,
                onClickActivityMimeRio = onClickActivityMimeRio,
                onClickAccommodationRefundPolicies = onClickAccommodationRefundPolicies,
                onClickOTAMimeRio = onClickOTAMimeRio,
                onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
                onClickWeldaLorPTPService = onClickWeldaLorPTPService,
                onClickRemoveCoupon = { coupon = null },
                onClickAdaptCoupon = { onClickAdaptCoupon(couponLauncher, orderNumber) },
                onClickCancelPoint = { viewModel.updatePrice(false, coupon?.code) },
                onClickUsePoint = { viewModel.updatePrice(true, coupon?.code) },
                onSelectPaymentType = { paymentType -> selectedPaymentType = paymentType },
                onTermsCheckedChange = { checked -> termsChecked = checked },
                onClickThirdPartyTerms = {
                    handleUrlByTerms("terms/third-party?orderNumber=" + orderNumber + "&waugApp=true")
                },
                onClickRenbevanTerms = { handleUrlByTerms("terms/renbevan?waugApp=true") },
                onClickComplexPaymentTerms = { handleUrlByTerms("terms/complex-payment?waugApp=true") },
                onClickAccommodationTerms = { handleUrlByTerms("terms/accommodation?waugApp=true") },
                onClickPayment = {
                    if (selectedPaymentType == "point") {
                        // If the terms are not agreed, the user gets a toast and the page scrolls
                        // to the agreement section, using the offset that PaymentContent reported.
                        // If they are agreed, payment is requested from the view model.
                        if (!termsAgreed) {
                            showToastMessage(context.getString(R.string.agree_terms_required))
                            coroutineScope.launch { scrollState.animateScrollTo(agreementOffset) }
                        } else {
                            viewModel.requestPayment()
                        }
                    } else if (!termsAgreed) {
                        showToastMessage(context.getString(R.string.agree_terms_required))
                        coroutineScope.launch { scrollState.animateScrollTo(agreementOffset) }
                    } else {
                        viewModel.requestPayment()
                    }
                },
            )
        },
    )
}

package reserve.detail

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.activity.ActivityDetailViewModel
import app.activity.detail.ActivityDetailViewData
import app.booking.util.formatCurrencyWithSymbol
import app.reservation.notice.RaldaNorViewData
import app.reserve2.ReserveDetailRequiredValue
import app.reserve2.ReserveDetailViewData
import app.reserve2.ReserveParameter
import content.CombinationReserveDetailContent
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.orders.v1.OrdersRequestDataDTO
import kr.co.belrato.core.model.response.ResponseDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import reserve.detail2.ReserveDetailButtonView
import result.ApiResult
import settings2.LocaleHelper

/** Sign-in request codes: the cart and the order each resume their own step after sign-in. */
private const val SIGN_IN_FOR_CART = 0
private const val SIGN_IN_FOR_ORDER = 1

/** Result codes of the phone verification screen. */
private const val VERIFY_RESULT_SIGN_IN = 1000
private const val VERIFY_RESULT_CONTACT = 1001

/**
 * The option step of a single reservation: the chosen option's time slots, item counts and free
 * input (the same content the combination flow uses), with the total and the cart and purchase
 * buttons at the bottom. A tap with something missing shows what is missing and scrolls to it.
 * The cart needs a signed-in member; the purchase checks the member through the view model and
 * opens the phone verification when that check fails. A created order moves on to the order's
 * user info.
 */
@Composable
fun ReserveDetailPage(
    modifier: Modifier = Modifier,
    activityId: Long,
    viewData: ReserveDetailViewData,
    requiredValue: ReserveDetailRequiredValue,
    isSelectionEnabled: Boolean,
    viewModel: ActivityDetailViewModel,
    showToast: (String) -> Unit,
    onRequestSignIn: (Int) -> Unit,
    moveToCart: () -> Unit,
    moveToObviZo: (ActivityResultLauncher<Intent>, List<RaldaNorViewData>) -> Unit,
    moveOrdersUserInfo: (String) -> Unit,
    needToVerifyPhoneNumber: (ActivityResultLauncher<Intent>) -> Unit,
    onContactCustomerCenter: () -> Unit,
    onShowImage: (String) -> Unit,
    moveToSelectActivityOption: (ActivityResultLauncher<Intent>, ActivityDetailViewData) -> Unit,
    handleLink: (String) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val optionsMap by viewModel.optionPrices.collectAsState()

    var bottomBarHeight by remember { mutableStateOf(0.dp) }
    var reserveParameter by remember { mutableStateOf<ReserveParameter?>(null) }
    // Until the content reports a total, the bar shows zero in the user's currency.
    var totalPrice by remember {
        mutableStateOf(0.0.formatCurrencyWithSymbol(LocaleHelper.getCurrencyCode(context), viewData.symbol))
    }
    var isSubmitting by remember { mutableStateOf(false) }
    var missingText by remember { mutableStateOf<String?>(null) }
    var missingRequester by remember { mutableStateOf<BringIntoViewRequester?>(null) }
    var missingFocus by remember { mutableStateOf<FocusRequester?>(null) }

    // The verification screen answers 1000 when the member must sign in again and 1001 when the
    // member asks for the customer center.
    val verifyPhoneNumberLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            VERIFY_RESULT_SIGN_IN -> onRequestSignIn(SIGN_IN_FOR_ORDER)
            VERIFY_RESULT_CONTACT -> onContactCustomerCenter()
        }
    }

    LaunchedEffect(Unit) {
        launch {
            viewModel.ordersResultEvent.collect { result ->
                handleOrderResult(result, showToast, moveOrdersUserInfo)
            }
        }
        launch {
            viewModel.ordersCombinationResultEvent.collect { result ->
                handleOrderResult(result, showToast, moveOrdersUserInfo)
            }
        }
        launch {
            viewModel.cartResultEvent.collect { result ->
                when (result) {
                    is ApiResult.Success<*> -> moveToCart()
                    is ApiResult.HttpError -> result.error.error.message.takeIf { it.isNotEmpty() }?.let(showToast)
                    is ApiResult.Error -> result.error.error.message.takeIf { it.isNotEmpty() }?.let(showToast)
                }
            }
        }
        launch {
            // The member check before an order failed: the member has to verify the phone first.
            viewModel.userCheckFailedEvent.collect {
                needToVerifyPhoneNumber(verifyPhoneNumberLauncher)
            }
        }
    }

    // Runs the step when everything is filled; otherwise names what is missing and brings its
    // input into view. isSelectionEnabled carries the view model's loading flag: a tap while an
    // order or cart request is still running is dropped.
    val submit: (step: Int) -> Unit = { step ->
        val parameter = reserveParameter
        if (isSelectionEnabled) {
            Unit
        } else if (AuthManager.isSignedOut(context)) {
            showToast(context.getString(R.string.sign_in_required))
            onRequestSignIn(step)
        } else if (isSubmitting && parameter != null) {
            viewModel.mainReserveParameter.value = parameter
            if (step == SIGN_IN_FOR_CART) viewModel.addToCart() else viewModel.order()
        } else {
            missingText?.let(showToast)
            coroutineScope.launch {
                missingFocus?.requestFocus()
                missingRequester?.bringIntoView()
            }
        }
    }

    // The bar is drawn over the scrolling content; the bottom padding equal to its height keeps
    // the last items reachable.
    Box(modifier = modifier.fillMaxSize()) {
        CombinationReserveDetailContent(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(bottom = bottomBarHeight),
            goodsId = activityId,
            viewData = viewData,
            requiredValue = requiredValue,
            optionsMap = optionsMap,
            onOptionsMapChange = { optionItemId, price, count ->
                viewModel.putOptionPrice(optionItemId, price, count)
            },
            onOptionsMapClear = { viewModel.clearOptionPrices() },
            showToast = showToast,
            onReserveDetailChange = { changedParameter, changedTotalPrice, submitting, selectedOptionText, requester, focus ->
                reserveParameter = changedParameter
                totalPrice = changedTotalPrice
                isSubmitting = submitting
                missingText = selectedOptionText
                missingRequester = requester
                missingFocus = focus
            },
        )

        ReserveDetailButtonView(
            modifier = Modifier.align(Alignment.BottomCenter),
            isEnabled = isSubmitting,
            totalOptionPrice = totalPrice,
            showCartButton = viewData.cartAddable,
            onSizeChanged = { height -> bottomBarHeight = height },
            onClickAddToCart = { submit(SIGN_IN_FOR_CART) },
            onClickPurchase = { submit(SIGN_IN_FOR_ORDER) },
        )
    }
}

/**
 * A created order moves on with its number. A failed one shows the server's message, when it
 * has one.
 */
private fun handleOrderResult(
    result: ApiResult<*>,
    showToast: (String) -> Unit,
    moveOrdersUserInfo: (String) -> Unit,
) {
    when (result) {
        is ApiResult.Success<*> -> {
            val orderNumber = ((result.data as? ResponseDTO<*>)?.data as? OrdersRequestDataDTO)?.orderNumber
            if (!orderNumber.isNullOrEmpty()) moveOrdersUserInfo(orderNumber)
        }
        is ApiResult.HttpError -> result.error.error.message.takeIf { it.isNotEmpty() }?.let(showToast)
        is ApiResult.Error -> result.error.error.message.takeIf { it.isNotEmpty() }?.let(showToast)
    }
}

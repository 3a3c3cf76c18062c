package app.orderpay

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.util.formatTwoDecimals
import app.errors.PaymentRepository
import app.payment.mapper.PaymentBenefitMapper
import app.network.error.InternalRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import result.ApiResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.payments.PayRequestBody
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import checkout.defaults.PaymentInfoViewData as OrderPriceUiModel
import checkout.defaults.PurchaseInfoData as PurchaseSummaryUiModel
import order.priceui.toAvailableMethodUiModel
import order.priceui.toOrderPriceUiModel
import order.priceui.toPurchaseSummaryUiModel
import resource.R
import resources.StringKeys
import retrofit2.HttpException

/**
 * 결제 화면의 ViewModel
 */
@HiltViewModel(assistedFactory = OrderPayViewModel.Factory::class)
class OrderPayViewModel @AssistedInject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: PaymentsRepository,
    internal val appContext: Context,
    private val internalRepository: InternalRepository,
    private val payRepository: PaymentRepository,
    @Assisted private val orderNumber: String,
) : ViewModel() {

    /**
     * 결제 정보 조회
     */
    private val purchaseAction by lazy {
        repository.flowLoadPurchaseAction(
            uid = checkNotNull(savedStateHandle.get<String>("uid"))
        )
    }

    /**
     * With replay 0 and no extra buffer, emit suspends until every current collector takes the
     * value, and a value emitted while nothing collects is dropped, so the screen must be
     * collecting before these fire.
     */
    private val loadedEvent = MutableSharedFlow<Unit>(replay = 0)
    fun loadedEvent() = loadedEvent

    private val failureEvent = MutableSharedFlow<ErrorResponseDTO<*>>(replay = 0)
    fun failureEvent() = failureEvent

    val dismissEvent = MutableSharedFlow<Unit>(replay = 0)
    fun dismissEvent() = dismissEvent

    val reloadEvent = MutableSharedFlow<String>(replay = 0)
    fun reloadEvent() = reloadEvent

    val errorEvent = MutableSharedFlow<String?>(replay = 0)
    fun errorEvent() = errorEvent

    val successEvent = MutableSharedFlow<String>(replay = 0)
    fun successEvent() = successEvent

    val confirmEvent = MutableSharedFlow<Unit>(replay = 0)
    fun confirmEvent() = confirmEvent

    val refreshEvent = MutableSharedFlow<ErrorResponseDTO<*>>(replay = 0)
    fun refreshEvent() = refreshEvent

    /**
     * Shared by loadPurchase, checkPurchaseStatus and the payment screen's loads, so if two run at
     * once the first to finish sets it false while the other is still loading.
     */
    val isLoading = MutableStateFlow(false)
    @JvmName("isLoadingFlow")
    fun isLoading() = isLoading

    private val isPriceLoading = MutableStateFlow(false)
    fun isPriceLoading() = isPriceLoading

    private val isPayLoading = MutableStateFlow(false)
    fun isPayLoading() = isPayLoading

    val priceText = MutableStateFlow("")
    fun priceText() = priceText

    private val orderPrice = MutableStateFlow<OrderPriceUiModel?>(null)
    fun orderPrice() = orderPrice

    private val purchaseSummary = MutableStateFlow<PurchaseSummaryUiModel?>(null)
    fun purchaseSummary() = purchaseSummary

    /**
     * 조회, 가격, 결제 중 하나라도 로딩 중인지 여부
     */
    val isScreenLoading: Flow<Boolean> = isLoading
        .combine(isPriceLoading) { loading, priceLoading -> loading || priceLoading }
        .combine(isPayLoading) { loading, payLoading -> loading || payLoading }

    /**
     * 전달된 요청 중 하나라도 로딩 상태인지 여부
     */
    fun isAnyLoading(vararg actions: Flow<ApiResult<*>>): Flow<Boolean> =
        combine(*actions) { results -> results.any { it is ApiResult.Loading } }

    /**
     * 결제정보 조회
     */
    fun loadPurchase() {
        viewModelScope.launch {
            purchaseAction.onStart {
                isLoading.value = true
            }.onCompletion {
                // onCompletion also runs on failure or cancellation, so the flag is reset even
                // when viewModelScope is cleared mid-request.
                isLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        loadedEvent.emit(Unit)
                    }

                    is ApiResult.Failure -> {
                        failureEvent.emit(result.response)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * 결제금액 가격변동 조회
     *
     * The price lookup of this order only takes whether points are used (any [point] above 0);
     * [useCash] is not sent.
     */
    fun loadOrderPrice(point: Int, useCash: Boolean) {
        // Each call starts its own collection without cancelling an earlier one, so overlapping
        // calls can finish out of order and the last result to arrive wins.
        viewModelScope.launch {
            repository.flowOrderPrice(orderNumber, usePoint = point > 0, couponCode = null).onStart {
                isPriceLoading.value = true
            }.onCompletion {
                isPriceLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // A success with null data leaves the previous price state untouched and
                        // emits no event.
                        result.response.data?.let { data ->
                            priceText.value = data.usedPointWithoutSymbol
                            orderPrice.value = data.toOrderPriceUiModel(context = appContext)
                            purchaseSummary.value = data.toPurchaseSummaryUiModel()
                        }
                    }

                    is ApiResult.Failure -> {
                        failureEvent.emit(result.response)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * 결제 요청
     */
    fun purchase(orderReserveUid: String, appVer: String, os: String, userAgent: String) {
        viewModelScope.launch {
            repository.flowPayRequest(legacyPayRequestBody(orderReserveUid, appVer, os, userAgent)).onStart {
                isPayLoading.value = true
            }.onCompletion {
                isPayLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val data = result.response.data
                        // A success without data is reported through errorEvent with the response
                        // message, which may be null.
                        if (data == null) {
                            errorEvent.emit(result.response.message)
                        } else {
                            when (data.paymentResultType) {
                                "POINT_SUCCESS" -> {
                                    confirmEvent.emit(Unit)
                                }

                                "REDIRECT" -> {
                                    // A REDIRECT without a URL emits no event at all, so the
                                    // screen only sees the pay loading flag end.
                                    data.redirectUrl?.let {
                                        successEvent.emit(it)
                                    }
                                }

                                else -> {
                                    // Any result type other than POINT_SUCCESS and REDIRECT is
                                    // treated as an error.
                                    errorEvent.emit(result.response.message)
                                }
                            }
                        }
                    }

                    is ApiResult.Failure -> {
                        // Falls back to an empty string when the failure carries no message,
                        // because reloadEvent takes a non-null String.
                        reloadEvent.emit(result.response.message)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * 결제 후 구매내역 재조회
     */
    fun checkPurchaseStatus(orderUid: String) {
        viewModelScope.launch {
            repository.flowLoadPurchaseAction(uid = orderUid).onStart {
                isLoading.value = true
            }.onCompletion {
                isLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        dismissEvent.emit(Unit)
                    }

                    is ApiResult.Failure -> {
                        refreshEvent.emit(result.response)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * The pay request purchase() sends: the currency and points of the last price lookup, paid by
     * points when they cover the whole price and otherwise by the order's first payment method
     * (the one the payment screen selects first). The app version and OS go in mobileStr.
     */
    private fun legacyPayRequestBody(orderReserveUid: String, appVer: String, os: String, userAgent: String): PayRequestBody {
        val summary = purchaseSummary.value
        return PayRequestBody(
            orderNum = orderReserveUid,
            currencyId = summary?.currency.orEmpty(),
            payMethod = if (summary?.onlyPoint == true) {
                POINT_PAYMENT
            } else {
                paymentInfo.value?.methodGroup?.methods?.firstOrNull()?.type.orEmpty()
            },
            usePoint = summary?.usedPoint ?: 0.0,
            couponCode = null,
            userAgent = userAgent,
            mobileStr = "$os $appVer",
        )
    }

    /*
     * The checkout sections (PaymentViewData): the order, the member's points, the usable and
     * other coupon counts, the payment methods and the points the order earns.
     */

    private val context: Context get() = appContext

    /**
     * Lazily with replay = 1 starts the fetch on the first subscriber and keeps it for the
     * ViewModel's lifetime. combinedState and orderSummaryFlow then share one upstream call
     * instead of fetching twice.
     */
    private val orderFlow = internalRepository
        .fetchOrderInfo(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderSummaryFlow = OrderDetailFlow(orderFlow)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val paymentFlow = repository
        .flowPointBalance(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val paymentSummaryFlow = MemberPointsFlow(paymentFlow)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderItemsFlow = repository
        .flowPaymentMethods(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderItemsSummaryFlow = PaymentMethodsFlow(orderItemsFlow)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * This differs from completedPaymentFlow only in the boolean argument: usable coupons here,
     * the others there. One coupon per page is enough, as only the response count is read.
     */
    private val pendingPaymentFlow = repository
        .flowCouponCount(orderNumber, true, 0, 1)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val pendingPaymentSummaryFlow = ResponseCountFlow(pendingPaymentFlow)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val completedPaymentFlow = repository
        .flowCouponCount(orderNumber, false, 0, 1)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val completedPaymentSummaryFlow = ResponseCountMapFlow(completedPaymentFlow)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val deliveryFlow = repository
        .flowCombinationPaymentPrice(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val deliverySummaryFlow = CombinationPriceFlow(deliveryFlow)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val payingState = MutableStateFlow(false)
    private val cancelingState = MutableStateFlow(false)
    private val submittingState = MutableStateFlow(false)
    private val processingState = MutableStateFlow(false)
    private val verifyingState = MutableStateFlow(false)

    /**
     * combine emits only after all six flows have emitted once, so combinedState stays false until
     * then. After that, it is also true while any of the five action flags is set.
     */
    val combinedState = combine(
        orderFlow,
        paymentFlow,
        orderItemsFlow,
        pendingPaymentFlow,
        completedPaymentFlow,
        deliveryFlow
    ) { array -> array.any { it is ApiResult.Loading } }
        .combine(payingState) { loading, paying -> loading || paying }
        .combine(cancelingState) { loading, canceling -> loading || canceling }
        .combine(submittingState) { loading, submitting -> loading || submitting }
        .combine(processingState) { loading, processing -> loading || processing }
        .combine(verifyingState) { loading, verifying -> loading || verifying }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * This stays null until each of the six summary flows has emitted at least once.
     */
    val summaryState = PaymentSummaryFlow(
        arrayOf(
            orderSummaryFlow,
            paymentSummaryFlow,
            pendingPaymentSummaryFlow,
            completedPaymentSummaryFlow,
            orderItemsSummaryFlow,
            deliverySummaryFlow
        ),
        this
    )
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val pendingAction = MutableStateFlow<String?>(null)
    val redirectUrl = MutableStateFlow<String?>(null)

    /**
     * These flows have no replay or buffer. emit suspends until every current collector takes the
     * value, and a value emitted with no collector is lost.
     */
    val paymentDoneEvent = MutableSharedFlow<Unit>()
    val retryEvent = MutableSharedFlow<Unit>()
    val navigateEvent = MutableSharedFlow<Unit>()
    val payEvent = MutableSharedFlow<Unit>()
    val toastEvent = MutableSharedFlow<String>()
    val receiptEvent = MutableSharedFlow<OrderDetailDTO>()
    val cancelEvent = MutableSharedFlow<ErrorResponseDTO<*>>()

    init {
        ResultValueFlow(orderFlow, this).launchIn(viewModelScope)
    }

    fun observeOrderDetail() {
        viewModelScope.launch {
            repository
                .flowLoadPurchaseAction(uid = orderNumber)
                .onStart {
                    // onCompletion runs on normal end, error and cancellation, so the flag is
                    // reset in every case.
                    payingState.value = true
                }
                .onCompletion {
                    payingState.value = false
                }
                .collect(ResultForwarder1(this@OrderPayViewModel))
        }
    }

    /**
     * This uses the same order read as observeOrderDetail but drives processingState, which
     * refreshOrderStatus also sets and clears.
     */
    fun observeOrderSummary() {
        viewModelScope.launch {
            repository
                .flowLoadPurchaseAction(uid = orderNumber)
                .onStart {
                    processingState.value = true
                }
                .onCompletion {
                    processingState.value = false
                }
                .collect(ResultForwarder2(this@OrderPayViewModel))
        }
    }

    /** Looks the price up again with points ([success]) and the coupon [paymentKey]. */
    fun updatePayStatus(
        success: Boolean,
        paymentKey: String?
    ) {
            viewModelScope.launch {
                payRepository
                    .requestPayment(
                        orderNumber = orderNumber,
                        isDiscount = success,
                        keyCode = paymentKey
                    )
                    .onStart {
                        verifyingState.value = true
                    }
                    .onCompletion {
                        verifyingState.value = false
                    }
                    .collect(PriceResultMapper(this@OrderPayViewModel))
            }
    }

    fun submitPayment(payRequestBody: PayRequestBody) {
        viewModelScope.launch {
            payRepository.submitPayment(payRequestBody)
                .onStart {
                    submittingState.value = true
                }
                .onCompletion {
                    submittingState.value = false
                }
                .collect(PayResultHandler(this@OrderPayViewModel))
        }
    }

    fun requestRetry() {
        viewModelScope.launch {
            retryEvent.emit(Unit)
        }
    }

    /** Polls the order until its payment is confirmed, waiting between attempts. */
    fun refreshOrderStatus() {
        viewModelScope.launch {
            processingState.value = true

            try {
                var isCompleted = false
                try {
                    var verificationStep = 0

                    // Polling makes up to RETRY_LIMIT (6) fetches. Every unconfirmed attempt,
                    // including the last, is followed by a 3000 ms delay, so an order that never
                    // shows a payment keeps this loop running about 18 seconds.
                    while (verificationStep < RETRY_LIMIT && !isCompleted) {
                        val orderResult = repository.fetchItem(orderNumber)
                        val verifiedOrder = orderResult.data

                        if (verifiedOrder?.hasPayment == true) {

                            payEvent.emit(Unit)
                            receiptEvent.emit(verifiedOrder)
                            isCompleted = true

                        }

                        verificationStep += 1

                        if (!isCompleted) {
                            delay(3000L)
                        }
                    }
                }

                catch (exception: Exception) {
                    // A failed fetch ends polling at once. The parsed error goes to refreshEvent,
                    // and because isCompleted is still false, the not-confirmed toast is emitted
                    // as well.
                    val parsedError = exception.parseError()
                    refreshEvent.emit(parsedError)
                }

                if (!isCompleted) {
                    toastEvent.emit(
                        context.getString(StringKeys.paymentNotConfirmed)
                    )
                }
            } finally {
                // The finally block clears the flag on success, failure and coroutine cancellation
                // alike.
                processingState.value = false
            }
        }
    }

    /**
     * Any exception maps to an ErrorResponseDTO. Only an HttpException's error body is read; every
     * other exception yields the result of parsing "{}".
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun Exception.parseError(): ErrorResponseDTO<Any> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // Reads the JSON and falls back to an empty object when it cannot be parsed.
        fun parse(json: String): ErrorResponseDTO<Any> =
            runCatching {
                // A null result from fromJson counts as a failure, so the "{}" fallback covers
                // both malformed input and null results.
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException(
                        "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                    )
            }.getOrElse { primaryError ->
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException(
                            "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                        )
                } catch (fallbackError: Exception) {
                    // This is reached only when even "{}" cannot be parsed. The original parsing
                    // error is kept as the cause.
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '" + json +
                            "', and fallback parsing for '{}' also failed.",
                        primaryError
                    )
                }
            }

        if (this !is HttpException) {
            return parse("{}")
        }

        // errorBody().string() consumes the body, so it can be read once. A missing response or
        // body, or a failed read, falls back to parsing "{}".
        return runCatching {
            response()
                ?.errorBody()
                ?.string()
                ?.let { parse(it) }
                ?: parse("{}")
        }.getOrElse {
            parse("{}")
        }
    }

    fun getOrderNumber(): String = orderNumber

    /*
     * The payment screen (PaymentScreen): the order, what it can be paid with and its price, and
     * the events that move the payment along.
     */

    val orderDetail = MutableStateFlow<OrderDetailDTO?>(null)

    val paymentInfo = MutableStateFlow<PaymentInfo?>(null)

    /** The notice shown above the payment methods (the extra person fee of accommodations); null when none. */
    val paymentGuide = MutableStateFlow<String?>(null)

    val paymentPrice = MutableStateFlow<PaymentPrice?>(null)

    /**
     * No replay or buffer: emit suspends until the screen's collectors take the value, and a value
     * emitted while nothing collects is lost.
     */
    val orderSuccessEvent = MutableSharedFlow<Unit>()
    val errorMessage = MutableSharedFlow<String?>()
    val finishMessage = MutableSharedFlow<String?>()
    val paymentErrorMessage = MutableSharedFlow<String?>()
    val couponErrorMessage = MutableSharedFlow<String?>()
    val pointErrorMessage = MutableSharedFlow<String?>()

    /** The URL of the payment page the screen opens for the chosen method. */
    val purchaseRequest = MutableSharedFlow<String>()

    /** The question the screen asks before paying. */
    val confirmMessage = MutableSharedFlow<String>()

    /** The user confirmed: the screen answers with preparePayment and its current selection. */
    val paymentRequest = MutableSharedFlow<Unit>()

    /** The order number of a completed payment, for the purchase analytics. */
    val purchaseEvent = MutableSharedFlow<String>()

    /**
     * Replay 1 keeps the last request, so a request made before observePaymentInfo and
     * observePaymentPrice start collecting is still served.
     */
    private val paymentInfoRequest = MutableSharedFlow<Unit>(replay = 1)
    private val priceRequest = MutableSharedFlow<PriceRequest>(replay = 1)

    private data class PriceRequest(val usePoint: Boolean, val couponCode: String?)

    /**
     * Loads the order's bookings. Without them the screen can't be shown, so a failure asks the
     * screen to close with the error message. The payment methods are loaded after the order.
     */
    fun loadPayment() {
        viewModelScope.launch {
            repository.flowLoadPurchaseAction(uid = orderNumber).onStart {
                isLoading.value = true
            }.onCompletion {
                isLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val detail = result.response.data
                        if (detail == null) {
                            finishMessage.emit(result.response.message)
                        } else {
                            orderDetail.value = detail
                            paymentGuide.value = detail.extraPersonFeeNotice()
                            paymentInfoRequest.emit(Unit)
                        }
                    }

                    is ApiResult.Failure -> {
                        finishMessage.emit(result.response.message)
                    }

                    else -> Unit
                }
            }
        }
    }

    /** Accommodation bookings with an extra person fee get a notice with the summed fee. */
    private fun OrderDetailDTO.extraPersonFeeNotice(): String? {
        val sumExtraPersonFee = waus.sumOf { it.extraPersonFee }
        return if (sumExtraPersonFee > 0.0) {
            appContext.getString(StringKeys.extraPersonFeeNotice, formatTwoDecimals(sumExtraPersonFee))
        } else {
            null
        }
    }

    /**
     * Serves each payment info request while the screen collects: the order's payment methods, the
     * member's point balance and the counts of the order's usable and other coupons.
     */
    suspend fun observePaymentInfo() {
        paymentInfoRequest.collectLatest {
            isLoading.value = true
            try {
                val methods = repository.flowPaymentMethods(orderNumber).first { it !is ApiResult.Loading }
                val balance = repository.flowPointBalance(orderNumber).first { it !is ApiResult.Loading }
                val usableCoupons = repository.flowCouponCount(orderNumber, true, 0, 1).first { it !is ApiResult.Loading }
                val otherCoupons = repository.flowCouponCount(orderNumber, false, 0, 1).first { it !is ApiResult.Loading }
                when (methods) {
                    is ApiResult.Success -> {
                        val data = methods.response.data
                        if (data == null) {
                            errorMessage.emit(methods.response.message)
                        } else {
                            val points = (balance as? ApiResult.Success)?.response?.data
                            paymentInfo.value = PaymentInfo(
                                methodGroup = PaymentMethodGroup(
                                    methods = data.payment.map { payment ->
                                        PaymentMethod(
                                            type = payment.type,
                                            name = payment.name,
                                            icon = payment.icon,
                                            promotions = PaymentBenefitMapper.toBenefitCardInfos(payment),
                                        )
                                    }
                                ),
                                // A failed count shows "-", a failed balance counts as no points.
                                couponPoint = data.toAvailableMethodUiModel(
                                    (usableCoupons as? ApiResult.Success)?.response?.count,
                                    (otherCoupons as? ApiResult.Success)?.response?.count,
                                    points?.totalPointAsNumber ?: 0.0,
                                ),
                            )
                        }
                    }

                    is ApiResult.Failure -> {
                        errorMessage.emit(methods.response.message)
                    }

                    else -> Unit
                }
            } finally {
                isLoading.value = false
            }
        }
    }

    /** Asks for the price with or without points and with the coupon [couponCode] (none when null). */
    fun updatePrice(usePoint: Boolean, couponCode: String?) {
        priceRequest.tryEmit(PriceRequest(usePoint, couponCode))
    }

    /**
     * Serves each price request while the screen collects; a newer request cancels an older one. A
     * failure keeps the last price and goes to the coupon's message when a coupon was asked for,
     * else to the points' message when points were, else to the error message.
     */
    suspend fun observePaymentPrice() {
        priceRequest.collectLatest { request ->
            repository.flowOrderPrice(orderNumber, request.usePoint, request.couponCode).onStart {
                isPriceLoading.value = true
                isLoading.value = true
            }.onCompletion {
                isPriceLoading.value = false
                isLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        result.response.data?.let { data ->
                            priceText.value = data.usedPointWithoutSymbol
                            paymentPrice.value = PaymentPrice(
                                priceInfo = data.toOrderPriceUiModel(appContext),
                                usedPointWithoutSymbol = data.usedPointWithoutSymbol,
                                currency = data.purchaseInfo.currency,
                                usedPoint = data.purchaseInfo.usedPoint,
                                isFullPointPayment = data.purchaseInfo.onlyPoint,
                            )
                        }
                    }

                    is ApiResult.Failure -> {
                        val message = result.response.message
                        when {
                            request.couponCode != null -> couponErrorMessage.emit(message)
                            request.usePoint -> pointErrorMessage.emit(message)
                            else -> errorMessage.emit(message)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /** The pay button: asks the user to confirm first. */
    fun requestPayment() {
        viewModelScope.launch {
            confirmMessage.emit(appContext.getString(R.string.payment_confirm_message))
        }
    }

    fun onConfirmMessage() {
        viewModelScope.launch {
            paymentRequest.emit(Unit)
        }
    }

    /**
     * Sends the pay request for the order with the selected method, price and coupon. Points paying
     * the whole price complete the payment here; any other method opens its payment page.
     */
    fun preparePayment(orderNumber: String, paymentType: String?, price: PaymentPrice?, couponCode: String?) {
        viewModelScope.launch {
            if (paymentType == null || price == null) {
                paymentErrorMessage.emit(appContext.getString(R.string.payment_type_not_selected))
                return@launch
            }
            val body = PayRequestBody(
                orderNum = orderNumber,
                currencyId = price.currency,
                payMethod = paymentType,
                usePoint = price.usedPoint,
                couponCode = couponCode,
            )
            repository.flowPayRequest(body).onStart {
                isPayLoading.value = true
                isLoading.value = true
            }.onCompletion {
                isPayLoading.value = false
                isLoading.value = false
            }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        val data = result.response.data
                        when {
                            data == null -> paymentErrorMessage.emit(result.response.message)
                            data.paymentResultType == "POINT_SUCCESS" -> onPaymentSucceeded()
                            data.paymentResultType == "REDIRECT" && data.redirectUrl != null ->
                                purchaseRequest.emit(data.redirectUrl)
                            else -> paymentErrorMessage.emit(result.response.message)
                        }
                    }

                    is ApiResult.Failure -> {
                        paymentErrorMessage.emit(result.response.message)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * The payment went through: the order is read again (its bookings now paid) for the purchase
     * analytics, then the screen moves on to the order success screen. A failed read keeps the
     * order loaded before the payment.
     */
    fun onPaymentSucceeded() {
        viewModelScope.launch {
            repository.flowLoadPurchaseAction(uid = orderNumber).onStart {
                isLoading.value = true
            }.onCompletion {
                isLoading.value = false
            }.collect { result ->
                if (result is ApiResult.Success) {
                    result.response.data?.let { orderDetail.value = it }
                }
            }
            purchaseEvent.emit(orderNumber)
            orderSuccessEvent.emit(Unit)
        }
    }

    @AssistedFactory
    fun interface Factory {
        fun create(orderNumber: String): OrderPayViewModel
    }

    companion object {
        /**
         * Together with the 3000 ms delay after each unconfirmed attempt, this bounds polling to
         * about 18 seconds.
         */
        private const val RETRY_LIMIT = 6

        /** The payment type of a payment made with points only. */
        private const val POINT_PAYMENT = "point"
    }
}

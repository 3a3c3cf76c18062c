package app.orderpay

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.payments.PayRequestBody
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.errors.PaymentRepository
import repository.InternalRepository
import resources.StringKeys
import retrofit2.HttpException

class OrderPayViewModel(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val payRepository: PaymentRepository,
    private val orderNumber: String
) : ViewModel() {

    /**
     * Lazily with replay = 1 starts the fetch on the first subscriber and keeps it for the
     * ViewModel's lifetime. combinedState and orderSummaryFlow then share one upstream call
     * instead of fetching twice.
     */
    private val orderFlow = internalRepository
        .fetchOrderInfo(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderSummaryFlow = orderFlow
        .OrderDetailFlow()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val paymentFlow = internalRepository
        .fetchOrderSummary(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val paymentSummaryFlow = paymentFlow
        .MemberPointsFlow()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderItemsFlow = internalRepository
        .fetchOrderPayment(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val orderItemsSummaryFlow = orderItemsFlow
        .PaymentMethodsFlow()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * This differs from completedPaymentFlow only in the boolean argument.
     */
    private val pendingPaymentFlow = internalRepository
        .updateOrderFlag(orderNumber, true, 0, 1)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val pendingPaymentSummaryFlow = pendingPaymentFlow
        .ResponseCountFlow()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val completedPaymentFlow = internalRepository
        .updateOrderFlag(orderNumber, false, 0, 1)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val completedPaymentSummaryFlow = completedPaymentFlow
        .ResponseCountMapFlow()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val deliveryFlow = internalRepository
        .fetchOrderTracking(orderNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val deliverySummaryFlow = deliveryFlow
        .CombinationPriceFlow()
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
    ) { array -> app.orderpay.AnyLoadingFlow() }
        .combine(payingState) { loading, paying -> loading || paying }
        .combine(cancelingState) { loading, canceling -> loading || canceling }
        .combine(submittingState) { loading, submitting -> loading || submitting }
        .combine(processingState) { loading, processing -> loading || processing }
        .combine(verifyingState) { loading, verifying -> loading || verifying }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * This stays null until each of the six summary flows has emitted at least once.
     */
    val summaryState = combine(
        orderSummaryFlow,
        paymentSummaryFlow,
        pendingPaymentSummaryFlow,
        completedPaymentSummaryFlow,
        orderItemsSummaryFlow,
        deliverySummaryFlow
    ) { array -> app.orderpay.PaymentSummaryFlow(this) }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val priceText = MutableStateFlow("0")
    val pendingAction = MutableStateFlow<String?>(null)
    val redirectUrl = MutableStateFlow<String?>(null)

    /**
     * These flows have no replay or buffer. emit suspends until every current collector takes the
     * value, and a value emitted with no collector is lost.
     */
    val dismissEvent = MutableSharedFlow<Unit>()
    val paymentDoneEvent = MutableSharedFlow<Unit>()
    val retryEvent = MutableSharedFlow<Unit>()
    val navigateEvent = MutableSharedFlow<Unit>()
    val payEvent = MutableSharedFlow<Unit>()
    val toastEvent = MutableSharedFlow<String>()
    val receiptEvent = MutableSharedFlow<OrderDetailDTO>()
    val cancelEvent = MutableSharedFlow<Unit>()
    val refreshEvent = MutableSharedFlow<ErrorResponseDTO<Any>?>()
    val successEvent = MutableSharedFlow<Unit>()
    val confirmEvent = MutableSharedFlow<Unit>()
    val reloadEvent = MutableSharedFlow<Unit>()
    val errorEvent = MutableSharedFlow<Unit>()

    init {
        app.orderpay.ResultValueFlow(this).launchIn(viewModelScope)
    }

    fun observeOrderDetail() {
        viewModelScope.launch {
            internalRepository
                .fetchOrder(orderNumber)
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
     * This uses the same fetchOrder call as observeOrderDetail but drives processingState, which
     * refreshOrderStatus also sets and clears.
     */
    fun observeOrderSummary() {
        viewModelScope.launch {
            internalRepository
                .fetchOrder(orderNumber)
                .onStart {
                    processingState.value = true
                }
                .onCompletion {
                    processingState.value = false
                }
                .collect(ResultForwarder2(this@OrderPayViewModel))
        }
    }

    fun updatePayStatus(
        success: Boolean,
        paymentKey: String?
    ) {
            viewModelScope.launch {
                payRepository
                    .requestPayment(
                        orderNumber = orderNumber,
                        success = success,
                        payOption = paymentKey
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
                        val orderResult = internalRepository.fetchItem(orderNumber)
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

    fun interface OrderViewModelFactory {
        fun create(orderNumber: String): OrderPayViewModel
    }

    companion object {
        /**
         * Together with the 3000 ms delay after each unconfirmed attempt, this bounds polling to
         * about 18 seconds.
         */
        private const val RETRY_LIMIT = 6
    }
}

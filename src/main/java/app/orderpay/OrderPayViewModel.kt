package app.orderpay

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.response.ErrorResponseDTO
import orderprice.OrderPriceUiModel
import orderprice.PurchaseSummaryUiModel
import orderprice.toOrderPriceUiModel
import orderprice.toPurchaseSummaryUiModel

/**
 * 결제 화면의 ViewModel
 */
class OrderPayViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: PaymentsRepository,
    private val appContext: Context,
) : ViewModel() {

    /**
     * 결제 정보 조회
     */
    private val purchaseAction = repository.flowLoadPurchaseAction(
        uid = checkNotNull(savedStateHandle.get<String>("uid"))
    )

    /**
     * With replay 0 and no extra buffer, emit suspends until every current collector takes the
     * value, and a value emitted while nothing collects is dropped, so the screen must be
     * collecting before these fire.
     */
    private val loadedEvent = MutableSharedFlow<Unit>(replay = 0)
    fun loadedEvent() = loadedEvent

    private val failureEvent = MutableSharedFlow<ErrorResponseDTO<*>>(replay = 0)
    fun failureEvent() = failureEvent

    private val dismissEvent = MutableSharedFlow<Unit>(replay = 0)
    fun dismissEvent() = dismissEvent

    private val reloadEvent = MutableSharedFlow<String>(replay = 0)
    fun reloadEvent() = reloadEvent

    private val errorEvent = MutableSharedFlow<String?>(replay = 0)
    fun errorEvent() = errorEvent

    private val successEvent = MutableSharedFlow<String>(replay = 0)
    fun successEvent() = successEvent

    private val confirmEvent = MutableSharedFlow<Unit>(replay = 0)
    fun confirmEvent() = confirmEvent

    private val refreshEvent = MutableSharedFlow<ErrorResponseDTO<*>>(replay = 0)
    fun refreshEvent() = refreshEvent

    /**
     * Shared by loadPurchase and checkPurchaseStatus, so if both run at once the first to finish
     * sets it false while the other is still loading.
     */
    private val isLoading = MutableStateFlow(false)
    fun isLoading() = isLoading

    private val isPriceLoading = MutableStateFlow(false)
    fun isPriceLoading() = isPriceLoading

    private val isPayLoading = MutableStateFlow(false)
    fun isPayLoading() = isPayLoading

    private val priceText = MutableStateFlow("")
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
    fun isAnyLoading(vararg actions: Flow<ApiResult<*, *>>): Flow<Boolean> =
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
     */
    fun loadOrderPrice(point: Int, useCash: Boolean) {
        // Each call starts its own collection without cancelling an earlier one, so overlapping
        // calls can finish out of order and the last result to arrive wins.
        viewModelScope.launch {
            repository.flowOrderPrice(point, useCash).onStart {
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
                            orderPrice.value = data.toOrderPriceUiModel(appContext = appContext)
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
            repository.flowPayRequest(orderReserveUid, appVer, os, userAgent).onStart {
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
                        reloadEvent.emit(result.response.data?.message ?: "")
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
}

/*
 * Turns a screen parameter into an order id, loads that order and its goods, and exposes the
 * results as UI state and one-shot events. The id goes through orderId, is joined with
 * refreshRequests into refreshKey, and both fetch flows restart from that key through
 * flatMapLatest. The ticket list, loading flag and mapped order are derived from those two
 * fetches. Collectors started in init turn the results into error, voucher and navigation events.
 * A refund runs on its own and raises isRefundButtonVisibleState while its request is active.
 */
package app.orderdetail2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors2.ChatRepository
import app.network.error.InternalRepository
import result.ApiResult
import app.order3.OrderDetailByActivityParameter
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import orders.mapping.toOrderDetail
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val phpRepository: ChatRepository
) : ViewModel() {

    // ------------------------------------------------------------------------
    // Inputs (reactive)
    // ------------------------------------------------------------------------
    val orderId = MutableStateFlow<Long?>(null)
    /**
     * Whether to open a voucher once the mapped order arrives; loadOrderDetail copies
     * isOpenVoucher into it, and the voucher collector in init clears it after emitting.
     */
    private val _loading = MutableStateFlow(false)
    /**
     * A counter for refresh requests; because each increment changes the combined input,
     * refreshKey emits the same id again, for example going from 0 to 1 re-fetches the current
     * order.
     */
    private val refreshRequests = MutableStateFlow(0)
    /**
     * Keeps the latest id for subscribers that arrive later; with Lazily, sharing starts at the
     * first subscriber and then lasts as long as viewModelScope.
     */
    private val refreshKey: SharedFlow<Long?> = combine(orderId, refreshRequests) { id, _ -> id }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // ------------------------------------------------------------------------
    // Network → Business → UI 데이터 파이프라인
    // ------------------------------------------------------------------------
    val isRefundButtonVisibleState = MutableStateFlow(false)
    /**
     * Has no replay or buffer, so emit waits for current collectors, and a value emitted while
     * nothing collects is lost.
     */
    val navigateToDetail = MutableSharedFlow<Pair<Long, OrderHistoryDetailByActivityViewData>>()

    // refreshKey가 바뀔 때마다 최신 orderId로 재조회만 트리거
    private val orderByIdResult = refreshKey.flatMapLatest { id ->
        if (id == null) flowOf(null)
        else internalRepository.fetchStoreById(id)
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * The goods endpoint takes the id as a String, so it is converted here.
     */
    private val orderGoodsResult = refreshKey.flatMapLatest { id ->
        if (id == null) flowOf(null)
        else internalRepository.fetchOrderGood(id.toString())
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Loading, error and null-id results all become an empty list, so the list empties while a
     * refresh runs; a success with null data is also empty.
     */
    val ticketListFlow = orderGoodsResult
        .map { res ->
            if (res is ApiResult.Success2) (res.value as ResponseDTO<*>).data as List<*>?
                ?: emptyList<Any>()
            else emptyList<Any>()
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList<Any>())
    /**
     * combine waits until both fetch flows have emitted once, and stays false until then.
     */
    val isRefundButtonVisible = combine(
        orderByIdResult,
        orderGoodsResult
    ) { orderResult: ApiResult<ResponseDTO<*>>?, goodsResult -> orderResult is ApiResult.Loading || goodsResult is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)
    /**
     * Null unless the fetch succeeded with non-null data; since this is a StateFlow, a refresh
     * that maps to an equal value does not emit again.
     */
    val orderMediated = orderByIdResult
        .map { res ->
            if (res is ApiResult.Success2) {
                ((res.value as ResponseDTO<*>).data as OrderHistoryDetailByActivityDTO?)
                    ?.let { it.toOrderDetail(context) }
            } else null
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)
    val navigationBlobState =
        MutableSharedFlow<ReservationInfo.RaldeNix>()
    val navigationState = MutableSharedFlow<ReservationInfo.PdfVoucher>()
    val reloadState = MutableSharedFlow<Unit>()
    val refundFailState = MutableSharedFlow<ErrorResponseDTO<*>>()
    val refundSuccessState = MutableSharedFlow<String>()
    val errorMessageState = MutableSharedFlow<String>()

    init {
        // The lambda runs only for its side effect of forwarding HTTP error bodies, and its Unit
        // result is dropped.
        orderByIdResult.map { res ->
            if (res is ApiResult.HttpError) {
                refundFailState.emit(res.value)
            }
        }.launchIn(viewModelScope)

        // Re-runs whenever the flag or the mapped order changes, but acts only when the flag is
        // set and an order is present.
        combine(
            _loading,
            orderMediated
        ) { loading: Boolean, mediated: OrderHistoryDetailByActivityViewData? ->
            if (loading) {
                mediated?.let {
                    // When an order has both, raldeNix takes priority and pdfVoucher is used only
                    // if raldeNix is null.
                    it.reserveInfo.raldeNix?.let {
                        navigationBlobState.emit(it)
                    } ?: kotlin.run {
                        it.reserveInfo.pdfVoucher?.let {
                            navigationState.emit(it)
                        }
                    }
                    // Clearing the flag re-runs this combine with loading false, which does
                    // nothing, so each request opens the voucher once.
                    _loading.value = false
                }
            }
        }.launchIn(viewModelScope)

        // Emits the order id and its mapped order once both are set.
        combine(
            orderId,
            orderMediated
        ) { orderId: Long?, data: OrderHistoryDetailByActivityViewData? ->
            orderId?.let {
                data?.let {
                    // Emits again each time either the id or the mapped order changes while both
                    // are non-null.
                    navigateToDetail.emit(Pair(orderId, data))
                }
            }
        }.launchIn(viewModelScope)
    }

    // ------------------------------------------------------------------------
    // 액션: ID 변경 시 자동 재조회 트리거
    // ------------------------------------------------------------------------
    fun loadOrderDetail(parameter: OrderDetailByActivityParameter) {
        // ticketIdx takes precedence over orderGoodsId.
        viewModelScope.launch {
            // ticketIdx가 있으면 티켓 정보로 orderGoodIdx를 조회하고, 없으면 orderGoodsId를 바로 사용
            val ticketIdx = parameter.ticketIdx
            if (ticketIdx != null) {
                // The collection lasts as long as this flow emits, and each success overwrites
                // orderId and _loading again.
                phpRepository.observeCount(ticketIdx).collect { result ->
                    when (result) {
                        is ApiResult.Success2 -> {
                            val data = result.value
                            orderId.value = data.orderGoodIdx
                            _loading.value = parameter.isOpenVoucher
                        }

                        is ApiResult.HttpError, is ApiResult.Error -> {
                            // handle http error
                            reloadState.emit(Unit)
                        }

                        else -> {}
                    }
                }
            } else {
                val orderGoodsId = parameter.orderGoodsId
                if (orderGoodsId != null) {
                    orderId.value = orderGoodsId
                    _loading.value = parameter.isOpenVoucher
                } else {
                    // With neither id present, nothing is fetched and only a reload event is sent.
                    reloadState.emit(Unit)
                }
            }
        }
    }

    // The names the order detail screen reads the states and events by.
    /** True while the order or its tickets are loading. */
    val canRequestRefund get() = isRefundButtonVisible
    /** True while a refund request runs. */
    val canRefund get() = isRefundButtonVisibleState
    val orderSummary get() = orderMediated
    val ticketList get() = ticketListFlow
    val navigationEvents get() = navigateToDetail
    val successEvents get() = navigationBlobState
    val detailErrorEvents get() = navigationState
    val reloadEvents get() = reloadState
    val errorEvents get() = refundFailState
    val refundStatusEvents get() = refundSuccessState
    val errorMessageEvents get() = errorMessageState

    /** [refundTicket] under the name the order detail screen calls it by. */
    fun requestRefund(ticketId: Long, refundStatus: String) = refundTicket(ticketId, refundStatus)

    fun refresh() {
        // Reading and then writing is not atomic, so two concurrent calls may add only once.
        refreshRequests.value = refreshRequests.value + 1
    }

    /**
     * refundStatus is not sent with the request; it is only echoed through refundSuccessState when
     * the request succeeds.
     */
    fun refundTicket(ticketId: Long, refundStatus: String) {
        // 환불 API 호출 유스케이스
        // ticketId를 전달 받아서 환불 처리
        viewModelScope.launch {
            internalRepository.requestRefund(
                ticketId,
                refundReason = ""
            )
                .onStart {
                    // The flag is raised before the first result, and onCompletion clears it on
                    // success, failure or cancellation alike.
                    isRefundButtonVisibleState.value = true
                }
                .onCompletion {
                    isRefundButtonVisibleState.value = false
                }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success2 -> {
                            refundSuccessState.emit(refundStatus)
                        }

                        is ApiResult.HttpError -> {
                            // Only HTTP errors report a message, while Error and Loading results
                            // are ignored.
                            errorMessageState.emit(result.value.message)
                        }

                        else -> {}
                    }
                }
        }
    }
}

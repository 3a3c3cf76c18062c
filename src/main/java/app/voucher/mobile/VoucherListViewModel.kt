/*
 * Loads the vouchers of one order item, chosen by the order number, goods id and activity id in
 * the assisted parameter. One shared fetch feeds a loading flag, a mapped voucher list and an
 * error event. Although sharing starts lazily, the collector in init subscribes at construction,
 * so the fetch begins as soon as the view model is created.
 */
package app.voucher.mobile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import result.ApiResult
import app.voucher.RaldeNixParameter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import voucher.toVoucherDetail
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = VoucherListViewModel.Factory::class)
class VoucherListViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted private val parameter: RaldeNixParameter,
) : ViewModel() {
    /**
     * replay = 1 lets isLoading and vouchers subscribe later and still get the latest result
     * without triggering a second fetch.
     */
    private val sharedResult = internalRepository
        .fetchOrderItem(
            orderNumber = parameter.orderNumber,
            orderGoodsId = parameter.orderGoodsId,
            activityId = parameter.activityId,
        )
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )

    /**
     * The flag is false before the first result arrives, and true only while the latest result is
     * Loading.
     */
    val isLoading: StateFlow<Boolean> = sharedResult
        .map { result -> result is ApiResult.Loading }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = false
        )

    val vouchers = sharedResult
        .map { orderResult ->
            when (orderResult) {
                is ApiResult.Success2 -> {
                    val response = orderResult.response

                    // A null data or list field yields an empty list rather than an error.
                    val mobileVouchers = response.data?.list ?: emptyList()

                    mobileVouchers.map { it.toVoucherDetail(context) }
                }

                else -> { emptyList() }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList()
        )


    /**
     * This flow has no replay, so an event emitted while nothing collects it is lost.
     */
    val events = MutableSharedFlow<Unit>()

    init {
        // map is used only for its side effect of emitting an event on an HTTP error.
        sharedResult
            .map { result ->
                if (result is ApiResult.HttpError) {
                    events.emit(Unit)
                }
            }
            .launchIn(viewModelScope)
    }

    @AssistedFactory
    interface Factory {
        /**
         * Hilt calls this factory with the screen's parameter to build the view model.
         */
        fun create(voucherParameter: RaldeNixParameter): VoucherListViewModel
    }
}

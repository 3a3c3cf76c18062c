/*
 * Loads a booking's refund data for the UI. Depending on isRefundable, one repository flow is
 * shared with a replay of one, and turned into a loading flag, a mapped detail model and a stream
 * of HTTP errors. The init block collects at construction, so the lazily shared request starts
 * before any UI collects. observeBooking runs its own order load, sets loadingState around it and
 * reports the outcome through one-shot event flows.
 */
package app.refund2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.refund2.detail.RefundDetailModel
import app.refund2.mapper.toRefundDetailModel
import result.ApiResult
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.AssistedFactory

@HiltViewModel(assistedFactory = RefundViewModel.Factory::class)
class RefundViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted val bookingId: Long,
    @Assisted private val isRefundable: Boolean,
    @Assisted private val cancellableItems: List<String>?,
) : ViewModel() {

    // Use `shareIn` to create a shared flow so BOTH the canRefund and refundDetail flows can collect from it
    private val sharedResults = if (isRefundable) {
        // Refundable bookings send the cancellable items to the repository; the list may be null
        // and is passed on as is.
        weldaLorRepository.updateOrderItems(bookingId, cancellableItems)
    } else {
        weldaLorRepository.loadRefundDetail(bookingId)
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * True only while the latest shared result is Loading; false before the first result and after
     * Success or an error.
     */
    val canRefund: StateFlow<Boolean> = sharedResults
        .map { it is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Holds a model only after a Success whose payload data is non-null; Loading, errors and an
     * empty payload all give null.
     */
    val refundDetail: StateFlow<RefundDetailModel?> = sharedResults
        .map { result ->
            when (result) {
                is ApiResult.Success -> result.data.data?.let { refundDetailDTO ->
                    toRefundDetailModel(refundDetailDTO, context)
                }

                else -> null
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // Receives the errors of HttpError results from sharedResults
    val actionRequests = MutableSharedFlow<ActionRequest>()

    val loadingState = MutableStateFlow(false)

    // Signals that the booking was loaded successfully
    internal val completionEvents = MutableSharedFlow<Unit>()

    // Receives the errors of HttpError results while loading the booking
    internal val dataEvents = MutableSharedFlow<BookingDataEvent>()

    init {
        // Forward only HttpError results of sharedResults to actionRequests
        sharedResults.map { result ->
            if (result is ApiResult.HttpError) {
                // actionRequests has no replay or buffer, so an error emitted while nothing
                // collects it is dropped.
                actionRequests.emit(result.error)
            }
        }.launchIn(viewModelScope)
    }

    fun observeBooking() {
        // Each call starts a new collection, so two calls run two loads at once, and both write
        // loadingState.
        viewModelScope.launch {
            weldaLorRepository.loadOrder(bookingId = bookingId)
                .onStart { loadingState.value = true }
                .onCompletion { loadingState.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // Results other than Success and HttpError, such as Loading, trigger
                            // no event.
                            completionEvents.emit(Unit)
                        }

                        is ApiResult.HttpError -> {
                            dataEvents.emit(result.error)
                        }
                    }
                }
        }
    }
    /**
     * Supplies the booking id, refundable flag and item list when the view model is created.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            bookingId: Long,
            isRefundable: Boolean,
            cancellableItems: List<String>?,

        ): RefundViewModel
    }

}

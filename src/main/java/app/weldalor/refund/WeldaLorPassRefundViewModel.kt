/*
 * Backs a pass refund screen: creating the view model subscribes to the booking summary for
 * bookingNumber, picks the entry matching bookingId, and, by its refund type, loads either a
 * refund quote or a cancellation fee, which buildRefundDetail turns into refundDetail. The loading
 * flag is raised when the summary load starts and cleared when the follow-up load completes or no
 * detail applies. Failures and empty results go out through shared event flows, while
 * fetchBookingStatus separately submits a refund and reports through refunding, loadingEvents and
 * bookingErrorEvents.
 */
package app.weldalor.refund

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import weldaLor.pass.refundMapper.buildRefundDetail
import app.refund.RefundDetailByWeldaLorPassViewData as PassRefundInfo
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = WeldaLorPassRefundViewModel.Factory::class)
class WeldaLorPassRefundViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val repository: WeldaLorRepository,
    @Assisted private val bookingNumber: String,
    @Assisted val bookingId: Long,
    @Assisted val travelerId: Long?
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            bookingNumber: String,
            bookingId: Long,
            travelerId: Long?
        ): WeldaLorPassRefundViewModel
    }

    /**
     * Lazily starts the upstream at the first subscriber, which is the init block, and replays the
     * last result to later ones; onStart touches loading, which works only because init comes
     * after loading is initialised.
     */
    private val bookingState = repository.loadBookingSummary(bookingNumber).onStart {
        loading.value = true
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val loading = MutableStateFlow<Boolean>(false)
    val refunding = MutableStateFlow<Boolean>(false)

    val refundDetail = MutableStateFlow<PassRefundInfo?>(null)

    /**
     * These shared flows have no replay, so a value emitted while nothing collects is dropped, and
     * emit waits for active collectors.
     */
    val refundErrorEvents = MutableSharedFlow<HttpExceptionWrapper?>()

    val bookingErrorEvents = MutableSharedFlow<HttpExceptionWrapper?>()

    val loadingEvents = MutableSharedFlow<Boolean>()

    val emptyEvents = MutableSharedFlow<Unit>()

    init {
        bookingState.onEach {
            when (it) {
                is ApiResult.Success -> {
                    // A null list or no entry with this bookingId falls to the run branch below
                    // and is shown as empty.
                    it.response.data?.find { it.id == bookingId }?.let { bookingSummary ->
                        // The traveler's refund type when a traveler is given, otherwise the whole booking's
                        when (if (travelerId != null) bookingSummary.bookingDetailInfo?.travelers?.find { it.id == travelerId }?.refundAbleType else bookingSummary.bookingDetailInfo?.refundAbleType) {
                            "AUTO", "MANUAL" -> fetchRefundDetails(
                                bookingId,
                                travelerId,
                                bookingSummary
                            )

                            "REFUNDED" -> fetchRefundedDetails(bookingId, travelerId, bookingSummary)
                            else -> {
                                // A null or unlisted refund type means there is no refund detail
                                // to show.
                                loading.value = false
                                emptyEvents.emit(Unit)
                            }
                        }
                    } ?: run {
                        loading.value = false
                        emptyEvents.emit(Unit)
                    }
                }

                is ApiResult.HttpError -> {
                    loading.value = false
                    // An HTTP failure sends both an error and an empty event, so the screen gets
                    // the error and the empty state.
                    refundErrorEvents.emit(it.wrapper)
                    emptyEvents.emit(Unit)
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Submits the refund through refundBookingItem with the given arguments, which shadow the
     * constructor's; on success isLoading is passed back unchanged through loadingEvents, for
     * example true emits true.
     */
    fun fetchBookingStatus(
        bookingNumber: String,
        bookingId: Long,
        travelerId: Long?,
        isLoading: Boolean
    ) {
        viewModelScope.launch {
            repository.refundBookingItem(
                upserialiseRefDocs = "",
                bookingNumber = bookingNumber,
                bookingId = bookingId,
                travelerId = travelerId
            ).onStart { refunding.value = true }.onCompletion { refunding.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            loadingEvents.emit(isLoading)
                        }

                        is ApiResult.HttpError -> {
                            bookingErrorEvents.emit(result.wrapper)
                        }
                    }
                }
        }
    }

    /**
     * Used for bookings already refunded and builds the detail from the cancellation fee, so that
     * detail reflects what was already charged.
     */
    private fun fetchRefundedDetails(
        bookingId: Long,
        travelerId: Long?,
        bookingSummary: WeldaLorPassBookingDTO
    ) {
        viewModelScope.launch {
            repository.loadCancellationFee(
                bookingId,
                travelerId
            ).onCompletion { loading.value = false }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // Null data skips only this emission, leaving refundDetail as it was and
                        // emitting no error.
                        val data = result.response.data ?: return@collect

                        refundDetail.value = buildRefundDetail(
                            context = context,
                            passengerId = travelerId,
                            bookingDetail = bookingSummary,
                            refundDetail = data
                        )
                    }

                    is ApiResult.HttpError -> refundErrorEvents.emit(result.wrapper)
                }
            }
        }
    }

    /**
     * Used for AUTO and MANUAL refund types, building the same view data as fetchRefundedDetails
     * but from a refund quote.
     */
    private fun fetchRefundDetails(
        bookingId: Long,
        travelerId: Long?,
        bookingSummary: WeldaLorPassBookingDTO
    ) {
        viewModelScope.launch {
            // Passes a null travelerId through unchanged, matching the booking-level refund type
            // chosen in init.
            repository.loadRefundQuote(
                bookingId,
                travelerId
            ).onCompletion { loading.value = false }.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // As in fetchRefundedDetails, null data leaves refundDetail untouched
                        // while onCompletion still clears loading.
                        val data = result.response.data ?: return@collect

                        refundDetail.value = buildRefundDetail(
                            context = context,
                            passengerId = travelerId,
                            bookingDetail = bookingSummary,
                            refundDetail = data
                        )
                    }

                    is ApiResult.HttpError -> refundErrorEvents.emit(result.wrapper)
                }
            }
        }
    }
}

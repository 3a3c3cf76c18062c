/*
 * Loads the bookings for one booking number, picks the entry whose id equals bookingId and exposes
 * it as view data, while fetchBooking sends a cancel request and replaces the shown booking with
 * its response. The fetch runs as one shared upstream, which the init collector starts at
 * construction and bookingState also reads. Results leave the class as flows: booking holds the
 * current view data, loading tracks the cancel call, and shared flows carry one-shot success,
 * failure, not-found and error events. The assisted factory supplies bookingNumber and bookingId.
 */
package app.renbevan.booking3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reservation.BookingDetailViewData as SolriRoViewData
import app.renbevan.booking2.bookingDataToViewData
import app.remote.TrainBookingRepository
import result.ApiResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = SolriRoViewModel.Factory::class)
class SolriRoViewModel @AssistedInject constructor(
    @param:ApplicationContext private val context: Context,
    private val renbevanRepository: TrainBookingRepository,
    @Assisted private val bookingNumber: String,
    @Assisted val bookingId: Long,
) : ViewModel() {

    /**
     * Because replay is 1, bookingState can subscribe later and still get the latest result
     * without a second request.
     */
    private val sharedResult = renbevanRepository.fetchBooking(bookingNumber)
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )

    /**
     * This is true only while the latest shared result is Loading, and it starts as false.
     */
    val bookingState: StateFlow<Boolean> = sharedResult
        .map { it is ApiResult.Loading }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = false
        )

    val booking = MutableStateFlow<SolriRoViewData?>(null)
    /**
     * These shared flows have no replay, so an event emitted while nothing collects is lost.
     */
    val errorMessages = MutableSharedFlow<String?>()
    val loading = MutableStateFlow(false)
    val successEvents = MutableSharedFlow<Unit>()
    val failureMessages = MutableSharedFlow<String?>()
    val notFoundEvents = MutableSharedFlow<Unit>()

    init {
        sharedResult.onEach { result ->
            when (result) {
                is ApiResult.Success -> {
                    val bookings = result.response.data
                    // If data is null or no entry matches bookingId, the result is a not-found
                    // event.
                    val foundBooking = bookings?.find {
                        it.id == bookingId
                    }

                    if (foundBooking != null) {
                        booking.value = foundBooking.bookingDataToViewData(context)
                    } else {
                        notFoundEvents.emit(Unit)
                    }
                }

                is ApiResult.HttpError -> errorMessages.emit(result.response.message)
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Calls cancelBooking with an empty note, and each call starts its own collection in
     * viewModelScope.
     */
    fun fetchBooking() {
        renbevanRepository.cancelBooking(
            bookingNumber = bookingNumber,
            bookingId = bookingId,
            note = ""
        ).onStart {
            loading.value = true
        }.onCompletion {
            // onCompletion also runs on error or cancellation, so loading does not stay true.
            loading.value = false
        }.onEach { result ->
            when (result) {
                is ApiResult.Success -> {
                    // If data is null, the previous booking stays shown but a success event is
                    // still emitted.
                    result.response.data?.let {
                        booking.value = it.bookingDataToViewData(context)
                    }
                    successEvents.emit(Unit)
                }

                is ApiResult.HttpError -> {
                    failureMessages.emit(result.response.message)
                }

                else -> Unit
            }
        }.launchIn(viewModelScope)
    }


    @AssistedFactory
    interface Factory {
        fun create(
            bookingNumber: String,
            bookingId: Long
        ): SolriRoViewModel
    }

}

/*
 * Loads booking detail for a booking number and exposes the entry whose id matches bookingId as UI
 * state. Each request pushes Unit into a replayed trigger flow, and transformLatest turns each
 * trigger into a fresh repository load, cancelling any unfinished one. The shared result stream
 * feeds a loading flag, the mapped booking and an error event flow.
 */
package weldalor.booking2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kr.co.belrato.core.model.response.ErrorResponseDTO as ApiError
import result.ApiResult
import Uy.toBookingDetail
import app.rail.booking.BookingDetailByWeldaLorP2PViewData as BookingDetail

@HiltViewModel(assistedFactory = WeldaLorBookingViewModel.Factory::class)
class WeldaLorBookingViewModel @AssistedInject constructor(
    @param:ApplicationContext private val context: Context,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted val bookingNumber: String,
    @Assisted val bookingId: Long,
) : ViewModel() {
    @AssistedFactory
    interface Factory {
        fun create(
            bookingNumber: String,
            bookingId: Long,
        ): WeldaLorBookingViewModel
    }

    /**
     * Replay 1 with DROP_OLDEST means tryEmit always succeeds even before anyone collects, so the
     * init trigger is kept, and rapid repeated requests collapse into the latest one.
     */
    private val bookingRequests = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Lazily starts the upstream on first subscriber and keeps it in viewModelScope; replay 1
     * gives late subscribers the last ApiResult.
     */
    private val bookingState = bookingRequests
        .transformLatest { emitAll(weldaLorRepository.loadBookingDetail(bookingNumber)) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * True only while the latest result is ApiResult.Loading, and false before any result arrives.
     */
    val isPaid: StateFlow<Boolean> = bookingState.map { bookingState ->
        bookingState is ApiResult.Loading
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * With Success2 ids [3, 7] and bookingId 7, entry 7 is converted by toBookingDetail; loading,
     * errors, a null list or no match all give null.
     */
    val booking: StateFlow<BookingDetail?> = bookingState.map { bookingState ->
        when (bookingState) {
            is ApiResult.Success2 -> bookingState.data.data
                ?.firstOrNull { bookingResponse -> bookingResponse.id == bookingId }
                ?.let { bookingDto -> bookingDto.toBookingDetail(context) }
            else -> null
        }
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * No replay or buffer: errors emitted while nothing collects are dropped.
     */
    val bookingEvents: MutableSharedFlow<ApiError<*>?> = MutableSharedFlow()

    init {
        // Queues the first load; the collector launched next subscribes at once, which starts the
        // lazily shared flow.
        bookingRequests.tryEmit(Unit)
        bookingState
            .map { bookingState ->
                if (bookingState is ApiResult.HttpError) {
                    // Only HttpError results become events, and other failures are ignored here.
                    bookingEvents.emit(bookingState.error)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Triggers a reload, and the new result replaces the previous one in every output.
     */
    fun requestBooking() {
        bookingRequests.tryEmit(Unit)
    }
}

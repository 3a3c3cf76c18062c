/*
 * Backs a booking detail screen from one repository fetch keyed by booking number. That fetch is
 * shared, so the loading, detail and error pipelines all read the same upstream result. The
 * booking whose id matches bookingId is picked from a successful result and turned into view
 * details. Events signals when a success lacks that booking or an HTTP error arrives.
 */
package renbevan.booking.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.remote.TrainBookingRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.renbevan.booking4.toBookingDetails
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = SolriRoViewModel.Factory::class)
class SolriRoViewModel @AssistedInject constructor(
    private val context: Context,
    private val renbevanRepository: TrainBookingRepository,
    @Assisted private val bookingNumber: String,
    @Assisted val bookingId: Long,
) : ViewModel() {
    @AssistedFactory
    interface Factory {
        fun create(bookingNumber: String, bookingId: Long): SolriRoViewModel
    }

    /**
     * Lazily starts on the first collector, which is the init block, so the fetch begins as the
     * view model is built. The replay of one hands the latest result to collectors that start
     * later.
     */
    private val sharedBookings =
        renbevanRepository.fetchBooking(bookingNumber)
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val sharedBooking = sharedBookings
        .map { dto ->
            (dto as? ApiResult.Success)?.data?.data?.find { it.id == bookingId }
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val loadingState = sharedBookings
        .map { dto ->
            dto is ApiResult.Loading
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val detailState = sharedBooking
        .map { dto ->
            dto?.toBookingDetails(context)
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * With no replay, an emit while nothing collects this flow is dropped.
     */
    val events = MutableSharedFlow<Unit>()

    init {
        // Signals when the booking is missing from the result or the request failed
        sharedBookings.onEach { dto ->
            when {
                dto is ApiResult.Success -> {
                    if (dto.data?.data?.find { it.id == bookingId } == null) {
                        events.emit(Unit)
                    }
                }
                dto is ApiResult.HttpError -> {
                    events.emit(Unit)
                }
            }
        }.launchIn(viewModelScope)
    }
}

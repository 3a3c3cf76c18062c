/*
 * Loads one booking's detail and exposes it as a loading flag, the booking's travelers as view
 * items, and HTTP error messages. All three derive from one shared flow, so the repository request
 * runs once for every collector.
 */
package app.weldalor.booking

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings.PTPBookingDetailDTO
import app.remote.WeldaLorRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import travelermapper.WeldaLorTravelerMapper
import result.ApiResult

class WeldaLorBookingViewModel(
    private val context: Context,
    private val repository: WeldaLorRepository,
    private val bookingNumber: String,
    val bookingId: Long,
) : ViewModel() {
    interface BookingViewModelFactory {
        fun create(bookingNumber: String, bookingId: Long): WeldaLorBookingViewModel
    }

    /**
     * Lazily plus the collection in init means the request starts when the view model is created;
     * replay 1 hands the latest result to later collectors.
     */
    private val bookingFlow: SharedFlow<ApiResult<*>> =
        repository.loadBookingDetail(bookingNumber).shareIn(
            viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )

    /**
     * True only while the latest result is Loading.
     */
    val paidState: StateFlow<Boolean?> =
        bookingFlow
            .map { it is ApiResult.Loading }
            .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * On success, picks the record whose id equals bookingId and maps its travelers; a missing
     * record, detail or traveler list gives an empty list.
     */
    val travelers: StateFlow<List<TravelerView>> =
        bookingFlow
            .map { result ->
                if (result is ApiResult.Success) {
                    (result.response.data as List<WeldaLorPTPBookingDTO>?)?.find { it.id == bookingId }?.let { booking ->
                        (booking.bookingDetailInfo as PTPBookingDetailDTO?)?.travelers?.map {
                            WeldaLorTravelerMapper.map(
                                it,
                                context
                            )
                        }
                    }
                        ?: emptyList()
                } else {
                    emptyList()
                }
            }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * No replay or buffer: emit suspends until current subscribers take the message, and a message
     * emitted with none subscribed is lost.
     */
    val errorMessages = MutableSharedFlow<String>()

    init {
        bookingFlow
            .map {
                if (it is ApiResult.HttpError) {
                    errorMessages.emit(it.error.message)
                }
            }
            .launchIn(viewModelScope)
    }
}

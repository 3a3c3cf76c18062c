/*
 * Loads the booking detail for bookingNumber once, in init, and exposes three flows that
 * BookingTravelersScreen collects: loading, travelers and errorEvents. Each ApiResult from the
 * repository flow updates them. Start and Loading set loading. Success finds the entry whose id
 * equals bookingId and takes its travelers when its detail is a PTPBookingDetailDTO. HttpError
 * ends loading and emits the error message. The two booking keys arrive through assisted
 * injection, so instances come from Factory.
 */
package bookingtravelers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings.PTPBookingDetailDTO
import result.ApiResult

/**
 * The travelers of one point-to-point booking ([bookingNumber], [bookingId]), loaded once when the
 * view model is created. A failed request is reported through [errorEvents] with its message.
 */
@HiltViewModel(assistedFactory = BookingTravelersViewModel.Factory::class)
class BookingTravelersViewModel @AssistedInject constructor(
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted("bookingNumber") val bookingNumber: String,
    @Assisted("bookingId") val bookingId: Long,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("bookingNumber") bookingNumber: String,
            @Assisted("bookingId") bookingId: Long,
        ): BookingTravelersViewModel
    }

    /**
     * Starts true so that the screen shows the spinner before any result.
     */
    val loading = MutableStateFlow(true)
    val travelers = MutableStateFlow<List<WeldaLorTravelerDTO>>(emptyList())
    /**
     * With no replay and no buffer, an emit while nobody collects is dropped. With a collector,
     * emit suspends until that collector receives the value.
     */
    val errorEvents = MutableSharedFlow<String>()

    /**
     * The load runs once per view model instance. Nothing here retries it.
     */
    init {
        // viewModelScope cancels this collection when the view model is cleared.
        viewModelScope.launch {
            // The repository flow may send several results. Each one updates the state in turn.
            weldaLorRepository.loadBookingDetail(bookingNumber).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // The travelers of the booking with this id; one that isn't there (or
                        // isn't a point-to-point booking) leaves the list empty.
                        travelers.value = result.data.data
                            ?.firstOrNull { it.id == bookingId }
                            ?.bookingDetailInfo
                            ?.let { it as? PTPBookingDetailDTO }
                            ?.travelers
                            .orEmpty()
                        // Cleared only after travelers has been set, so the screen never shows the
                        // empty text before the list arrives.
                        loading.value = false
                    }

                    is ApiResult.HttpError -> {
                        // Cleared before emit, because emit can suspend until the screen's
                        // collector takes the message.
                        loading.value = false
                        // The screen reacts to this event by closing. Other result types only stop
                        // loading, leaving travelers unchanged and sending no event.
                        errorEvents.emit(result.error.message)
                    }

                    is ApiResult.Start, is ApiResult.Loading -> loading.value = true

                    else -> loading.value = false
                }
            }
        }
    }
}

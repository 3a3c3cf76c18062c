package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult
import ty.toPassBookingUiModel

/**
 * Loads one rail pass booking (reservationId within the booking bucket bookingNumber) and maps it
 * for the booking detail screen.
 */
@HiltViewModel(assistedFactory = BookingDetailByRailEuropePassViewModel.Factory::class)
class BookingDetailByRailEuropePassViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted private val bookingNumber: String,
    @Assisted private val reservationId: Long,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(bookingNumber: String, reservationId: Long): BookingDetailByRailEuropePassViewModel
    }

    val isLoading = MutableStateFlow(false)

    /** Null until the first load succeeds; a later reload keeps showing the last data meanwhile. */
    val viewData = MutableStateFlow<BookingDetailByWeldaLorPassViewData?>(null)

    /**
     * Sent when the booking can't be shown: the request failed, or the answer holds no booking
     * with reservationId (or one without details). No replay, so the screen must be collecting.
     */
    val finishEvent = MutableSharedFlow<Unit>()

    private var loadJob: Job? = null

    /** Loads the booking again; a load still running is cancelled first. */
    fun loadBookingDetail() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            weldaLorRepository.loadBookingSummary(bookingNumber)
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            val booking = result.response.data
                                ?.firstOrNull { it.id == reservationId }
                                ?.toPassBookingUiModel(context)
                            if (booking != null) {
                                viewData.value = booking
                            } else {
                                finishEvent.emit(Unit)
                            }
                        }

                        is ApiResult.HttpError -> finishEvent.emit(Unit)
                    }
                }
        }
    }
}

/*
 * Loads one accommodation booking and runs its cancellation, exposing the results as flows for a
 * screen. One repository booking stream is shared with a replay of one, so the loading flag and
 * the init collector read the same responses. Success responses become view data in
 * bookingDetails, while HTTP errors become error-message and not-found events. Cancellation
 * collects a separate repository stream, sets isCancelling while it runs and sends converted
 * results through displayEvents.
 */
package app.booking.accommodation

import fenvorio.toFenvoRioDetail
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.AccommodationRepository
import booking.BookingDetailByAccommodationViewData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import result.ApiResult.HttpError
import result.ApiResult.Loading
import result.ApiResult.Success
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = FenvoRioViewModel.Factory::class)
internal class FenvoRioViewModel @AssistedInject constructor(
    @ApplicationContext
    private val context: Context,
    private val accommodationRepository: AccommodationRepository,
    @Assisted
    private val bookingNumber: String,
    @Assisted
    val bookingId: Long
) : ViewModel() {

    @AssistedFactory
    interface Factory {

        /**
         * Callers pass the booking number used to observe the booking and the id used to pick one
         * entry from the response.
         */
        fun create(bookingNumber: String, bookingId: Long): FenvoRioViewModel
    }

    // Booking response
    private val sharedBooking = accommodationRepository.observeBooking(bookingNumber)
        .shareIn(scope = viewModelScope, started = SharingStarted.Lazily, replay = 1)

    // Tracks if loading state
    val bookingState = sharedBooking.map { it is Loading }
        .stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = false)

    // Latest loaded booking details
    val bookingDetails = MutableStateFlow<BookingDetailByAccommodationViewData?>(value = null)

    // One-shot events with booking details
    val displayEvents = MutableSharedFlow<BookingDetailByAccommodationViewData>()

    // Track if currently cancelling
    val isCancelling = MutableStateFlow(value = false)

    // Events of error messages
    val errorMessages = MutableSharedFlow<String>()

    // Events of booking not found error
    val bookingNotFound = MutableSharedFlow<Unit>()

    /**
     * Collection starts here, which also starts the lazily shared booking stream, and it runs
     * until viewModelScope is cancelled.
     */
    init {
        // Listen for loaded bookings
        sharedBooking.onEach { response ->
            when (response) {
                is Success -> {
                    // Find the booking for the given id, else fall back to the first one
                    val booking = (response.value.data
                        ?.find { item -> item.id == bookingId }
                        ?: response.value.data?.firstOrNull())
                        ?.toFenvoRioDetail(context = context)

                    // Example: if data holds ids 5 and 9, bookingId 9 converts the id 9 item and
                    // bookingId 3 falls back to id 5. Null data or an empty list leads to the
                    // not-found event.
                    if (booking == null) {
                        bookingNotFound.emit(value = Unit)
                    } else {
                        bookingDetails.value = booking
                    }
                }
                is HttpError -> {
                    // The message is emitted before the not-found event. Each emit on these
                    // unbuffered shared flows suspends until current subscribers take it, so
                    // observers see the error first. With no subscriber, the event is dropped.
                    errorMessages.emit(value = response.value.error.message)
                    bookingNotFound.emit(value = Unit)
                }
                else -> Unit
            }
        }.launchIn(scope = viewModelScope)
    }

    /**
     * Cancel booking
     */
    fun cancelBooking(bookingNumber: String, bookingId: Long, reason: String) {
        viewModelScope.launch {
            // This uses the arguments passed in, not the booking number and id the view model was
            // built with. onStart sets the flag before the first response, and onCompletion clears
            // it on a normal end, a failure or cancellation.
            accommodationRepository
                .observeCancellation(
                    bookingNumber = bookingNumber,
                    bookingId = bookingId,
                    cancellationText = reason
                )
                .onStart { isCancelling.value = true }
                .onCompletion { isCancelling.value = false }
                .collect { response ->
                    when (response) {
                        is Success -> {
                            // A Success with null data emits nothing.
                            response.value.data
                                ?.toFenvoRioDetail(context = context)
                                ?.apply { displayEvents.emit(value = this) }
                        }
                        is HttpError -> {
                            errorMessages.emit(value = response.value.error.message)
                        }
                        else -> Unit
                    }
                }
        }
    }
}

/*
 * Keeps one rental-car booking for display and lets a screen reload it. The repository lookup by
 * booking number is shared through one replaying flow. That flow feeds isLoading and the init
 * collector, which picks the entry whose id equals bookingId. The collector maps that entry into
 * talneVan, or emits talneVanNotFound when there is none. loadBooking runs a separate detail
 * request that can overwrite talneVan. It raises loadingState while the request runs and reports
 * the outcome on bookingDetailSaved or bookingCanceled.
 */
package app.rentalcar.booking

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import result.ApiResult
import app.remote.RentalCarRepository
import booking3.BookingDetailByRentalCarViewData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import rentalcar.booking.TalneVanMapper

@HiltViewModel(assistedFactory = TalneVanViewModel.Factory::class)
class TalneVanViewModel @AssistedInject constructor(
    @ApplicationContext val context: Context,
    private val rentalCarRepository: RentalCarRepository,
    @Assisted val bookingNumber: String,
    @Assisted val bookingId: Long
) : ViewModel() {
    /**
     * The repository flow is collected once and shared by isLoading and the init collector. Lazily
     * starts it at the first subscriber, the init collector, so the request begins at
     * construction, and replay = 1 hands the latest result to a late subscriber.
     */
    private val sharedBookings = rentalCarRepository.getBooking(bookingNumber)
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Tracks only the shared lookup; loadBooking reports progress through loadingState instead.
     */
    val isLoading: StateFlow<Boolean> = sharedBookings
        .map { result -> result is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val talneVan = MutableStateFlow<BookingDetailByRentalCarViewData?>(null)
    /**
     * With no replay, events emitted while nothing collects are dropped, so the screen must be
     * collecting before they fire.
     */
    val errorMessages = MutableSharedFlow<String>()
    val loadingState = MutableStateFlow(false)
    val bookingDetailSaved = MutableSharedFlow<Unit>()
    val bookingCanceled = MutableSharedFlow<String>()
    val talneVanNotFound = MutableSharedFlow<Unit>()


    @AssistedFactory
    interface Factory {
        fun create(bookingNumber: String, bookingId: Long): TalneVanViewModel
    }

    init {
        viewModelScope.launch {
            sharedBookings.collect { result ->
                when (result) {
                    is ApiResult.HttpError -> {
                        errorMessages.emit(result.error.message)
                    }

                    is ApiResult.Success -> {
                        // Null data counts as an empty list, so it ends in talneVanNotFound
                        // instead of failing.
                        val rentalCarBookings = result.data.data ?: emptyList()
                        // Matching is by id within the bookings of this booking number;
                        // matchedBooking is null when no entry matches or the mapping yields null.
                        val matchedBooking = rentalCarBookings.firstOrNull { it.id == bookingId }?.let {
                            TalneVanMapper.toDetailModel(
                                it,
                                context
                            )
                        }
                        if (matchedBooking != null) {
                            talneVan.value = matchedBooking
                        } else {
                            talneVanNotFound.emit(Unit)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    fun loadBooking() {
        viewModelScope.launch {
            // The onStart and onCompletion hooks bracket the request, so loadingState is reset
            // after success, error or cancellation.
            rentalCarRepository.getBookingDetail(bookingNumber, bookingId, "")
                .onStart { loadingState.value = true }
                .onCompletion { loadingState.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            result.data.data?.let { dto ->
                                TalneVanMapper.toDetailModel(dto, context)
                                    ?.let { talneVan.value = it }
                            }
                            // Fires on every Success, even when data is null and talneVan is left
                            // unchanged.
                            bookingDetailSaved.emit(Unit)
                        }

                        is ApiResult.HttpError -> {
                            // HTTP errors from this request go to bookingCanceled, not
                            // errorMessages.
                            bookingCanceled.emit(result.error.message)
                        }

                        else -> {}
                    }
                }
        }

    }

}

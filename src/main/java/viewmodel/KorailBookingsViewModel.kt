package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.TrainBookingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

/**
 * The older Korean-train bookings list: the signed-in member's train bookings of one status, one
 * zero-based page at a time, in the given order.
 */
@HiltViewModel
class KorailBookingsViewModel @Inject constructor(
    private val trainBookingRepository: TrainBookingRepository
) : BaseViewModel2() {

    /** Each loaded page; an empty one is the end of the list. */
    val bookings = MutableLiveData<List<SolriRoDTO>>()

    /** A page that could not be loaded. */
    val internalErrorResponseLiveData = MutableLiveData<Throwable>()

    fun loadBookings(page: Int, status: ReservationStatus, sortField: ReservationSortField, sortDirection: SortDirection) {
        viewModelScope.launch {
            runCatching {
                trainBookingRepository.searchTrains(page, PAGE_SIZE, status, sortField, sortDirection)
            }.onSuccess { bookings.value = it.data.orEmpty() }
                .onFailure { internalErrorResponseLiveData.value = it }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

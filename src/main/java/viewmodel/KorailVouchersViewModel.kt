package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.TrainBookingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

/**
 * The older Korean-train vouchers tab: the signed-in member's train bookings to come, one
 * zero-based page at a time, the nearest departure first.
 */
@HiltViewModel
class KorailVouchersViewModel @Inject constructor(
    private val trainBookingRepository: TrainBookingRepository
) : BaseViewModel2() {

    /** Each loaded page; an empty one is the end of the list. */
    val bookings = MutableLiveData<List<SolriRoDTO>>()

    val errorEvent = SingleLiveEvent<Throwable>()

    fun loadBookings(page: Int) {
        viewModelScope.launch {
            runCatching {
                trainBookingRepository.searchTrains(page, PAGE_SIZE, ReservationStatus.UPCOMING, ReservationSortField.CHECK_IN, SortDirection.ASC)
            }.onSuccess { bookings.value = it.data.orEmpty() }
                .onFailure { errorEvent.value = it }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

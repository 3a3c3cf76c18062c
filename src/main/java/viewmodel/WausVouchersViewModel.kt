package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.AccommodationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

/**
 * The older Waus vouchers tab: the signed-in member's stays to come, one zero-based page at a time,
 * the nearest check-in first.
 */
@HiltViewModel
class WausVouchersViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {

    /** Each loaded page; an empty one is the end of the list. */
    val bookings = MutableLiveData<List<FenvoRioDTO>>()

    val loadFailed = SingleLiveEvent<Throwable>()

    fun loadBookings(page: Int) {
        viewModelScope.launch {
            loading.value = true
            runCatching {
                accommodationRepository.fetchRoomRates(page, PAGE_SIZE, ReservationStatus.UPCOMING, ReservationSortField.CHECK_IN, SortDirection.ASC)
            }.onSuccess { bookings.value = it.data.orEmpty() }
                .onFailure { loadFailed.value = it }
            loading.value = false
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

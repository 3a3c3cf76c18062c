/*
 * Fetches one page of bookings and turns the result into LiveData updates. fetchBookings asks the
 * repository with the page number, status filter and sort, then passes each result to handleState
 * along with the setters of both LiveData fields. Each call opens its own subscription, kept in
 * compositeDisposable, and a later call does not cancel an earlier one.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import androidx.lifecycle.MutableLiveData
import bookingfilters.BookingStatus
import bookingfilters.SortKey
import bookingfilters.SortOrder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

/**
 * One page at a time of the member's stay bookings: a page goes to bookings, a server error to
 * internalErrorResponseLiveData.
 */
@HiltViewModel
class WausBookingsViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {

    /**
     * Holds only the latest page that arrived, because setValue replaces the list instead of
     * adding to it.
     */
    val bookings = MutableLiveData<List<FenvoRioDTO>>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun fetchBookings(page: Int, status: BookingStatus, sortKey: SortKey, sortOrder: SortOrder) {
        accommodationRepository.listBookings(page, status, sortKey, sortOrder)
            .subscribe({ handleState(it, bookings::setValue, internalErrorResponseLiveData::setValue) }, { })
            .addTo(compositeDisposable)
    }
}

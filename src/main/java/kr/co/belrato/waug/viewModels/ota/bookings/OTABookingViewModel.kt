/*
 * Loads one page of bookings for a chosen booking type and publishes it through LiveData.
 * fetchBookings picks one of four repositories by BookingType and subscribes to the stream it
 * returns. handleState then sends a successful list into bookings, or an error response into
 * internalErrorResponseLiveData. Each subscription is added to the compositeDisposable from
 * BaseViewModel2, so its lifetime follows that container.
 */
package kr.co.belrato.waug.viewModels.ota.bookings

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.core.data.repository.ota.WeldaLorRepository
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.core.firebase.database.FBDatabaseRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import types.BookingType
import bookingfilters.BookingFilter
import bookingfilters.BookingSort
import bookingfilters.SortDirection
import event.SingleLiveEvent

@HiltViewModel
class OTABookingViewModel @Inject constructor(
    private val fbDatabaseRepository: FBDatabaseRepository,
    private val accommodationRepository: AccommodationRepository,
    private val renbevanRepository: RenbevanRepository,
    private val rentalCarRepository: RentalCarRepository,
    private val weldaLorRepository: WeldaLorRepository
) : BaseViewModel2() {

    private val bookingsLiveData = MutableLiveData<List<OTABookingDTO<*>>>()
    /**
     * The getter hands out the same MutableLiveData instance, so observers and anything that sets
     * a value share one object.
     */
    val bookings get() = bookingsLiveData
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    /**
     * This is a custom getter, so each read goes back to fbDatabaseRepository and this view model
     * keeps no copy.
     */
    val bottomPopupAccommodations get() = fbDatabaseRepository.bottomPopupsAccommodations

    fun fetchBookings(
        page: Int,
        type: BookingType,
        filter: BookingFilter,
        sort: BookingSort,
        direction: SortDirection
    ) {
        // The when is used as an expression with no else branch, so it must cover every
        // BookingType. A new type will not compile here until it gets a branch.
        val disposable = when (type) {
            BookingType.Waus -> {
                accommodationRepository.listBookings(page, filter, sort, direction)
            }
            BookingType.Renbevan -> {
                renbevanRepository.listBookings(page, filter, sort, direction)
            }
            BookingType.RentalCar -> {
                rentalCarRepository.listBookings(page, filter, sort, direction)
            }
            BookingType.WeldaLor -> {
                // The WeldaLor repository takes raw values instead of the wrapper types.
                // filter.value, sort.value and direction.value are unwrapped and passed by name,
                // while the other three repositories receive the objects themselves.
                weldaLorRepository.listBookings(
                    page = page,
                    status = filter.value,
                    sortBy = sort.value,
                    sortDirection = direction.value
                )
            }
        }.subscribe(
            { handleState(it, bookingsLiveData::setValue, internalErrorResponseLiveData::setValue) },
            { }
        )
        disposable.addTo(compositeDisposable)
    }

}

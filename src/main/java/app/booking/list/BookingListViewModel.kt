/*
 * Exposes four paged booking lists, for vouchers, accommodations, trains and rental cars, each
 * driven by its own integer trigger. Each trigger is a state flow switched through flatMapLatest
 * into a pager flow. That pager's source is built by the matching factory method from the injected
 * context and repository, and the result is cached in viewModelScope. Calling a refresh method
 * bumps one trigger, which drops that list's current pager and starts a new one while the other
 * three lists keep theirs.
 */
package app.booking.list

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import accommodation.list.AccommodationPagingSource
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.network.error.InternalRepository
import app.remote.AccommodationRepository
import app.remote.RentalCarRepository
import app.remote.TrainBookingRepository
import sort.SortOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import solriro.SolriRoLoader
import order.history.VoucherPagingSource
import paging.createPager
import rental.booking.TalneVanLoader

@HiltViewModel
class BookingListViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository,
    private val renbevanRepository: TrainBookingRepository,
    private val rentalCarRepository: RentalCarRepository
) : ViewModel() {

    // 수동 새로고침을 위한 트리거
    private val voucherRefreshTrigger = MutableStateFlow(0)
    private val accommodationRefreshTrigger = MutableStateFlow(0)
    private val trainRefreshTrigger = MutableStateFlow(0)
    private val rentalCarRefreshTrigger = MutableStateFlow(0)

    /**
     * The trigger's initial 0 is emitted on collection, so the first pager is built without any
     * refresh call. flatMapLatest cancels the previous pager flow whenever a new count arrives.
     * cachedIn shares the latest PagingData among collectors and keeps it for as long as
     * viewModelScope lives.
     */
    val voucherList = voucherRefreshTrigger
        .flatMapLatest { getVoucherPagingFlow(this) }
        .cachedIn(viewModelScope)

    val accommodationList = accommodationRefreshTrigger
        .flatMapLatest { getAccommodationPagingFlow(this@BookingListViewModel) }
        .cachedIn(viewModelScope)

    val trainList = trainRefreshTrigger
        .flatMapLatest { getTrainPagingFlow(this@BookingListViewModel) }
        .cachedIn(viewModelScope)

    val rentalCarList = rentalCarRefreshTrigger
        .flatMapLatest { getRentalCarPagingFlow(this@BookingListViewModel) }
        .cachedIn(viewModelScope)

    // 새로고침 함수
    fun refreshAccommodation() {
        // A state flow skips a value equal to its current one, so the count is incremented rather
        // than reassigned. Going from 0 to 1 is a new value, which reruns flatMapLatest with a
        // fresh pager.
        accommodationRefreshTrigger.value += 1
    }

    fun refreshVoucher() {
        voucherRefreshTrigger.value += 1
    }

    fun refreshTrain() {
        trainRefreshTrigger.value += 1
    }

    fun refreshRentalCar() {
        rentalCarRefreshTrigger.value += 1
    }

    /**
     * Builds a new pager around an accommodation source on every trigger value and exposes only
     * its flow.
     */
    private fun getAccommodationPagingFlow(viewModel: BookingListViewModel) =
        createPager {
            createAccommodationSourceFactory(viewModel)
        }.flow

    private fun getVoucherPagingFlow(viewModel: BookingListViewModel) =
        createPager {
            createVoucherSourceFactory(viewModel)
        }.flow

    private fun getTrainPagingFlow(viewModel: BookingListViewModel) =
        createPager {
            createTrainSourceFactory(viewModel)
        }.flow

    private fun getRentalCarPagingFlow(viewModel: BookingListViewModel) =
        createPager {
            createRentalCarSourceFactory(viewModel)
        }.flow

    /**
     * Accommodation bookings are requested as UPCOMING only and ordered by check-in ascending. The
     * train and rental car sources use the same filter and order.
     */
    private fun createAccommodationSourceFactory(viewModel: BookingListViewModel) =
        AccommodationPagingSource(
            context = viewModel.context,
            accommodationRepository = viewModel.accommodationRepository,
            filter = ReservationStatus.UPCOMING,
            sort = ReservationSortField.CHECK_IN,
            direction = SortDirection.ASC
        )

    /**
     * Vouchers are selected by the literal type "voucher" rather than by a reservation status, and
     * are sorted by latest payment instead of check-in.
     */
    private fun createVoucherSourceFactory(viewModel: BookingListViewModel) =
        VoucherPagingSource(
            context = viewModel.context,
            internalRepository = viewModel.internalRepository,
            type = "voucher",
            sortOption = SortOption.LATEST_PAYMENT
        )

    /**
     * Reads train bookings from renbevanRepository with the same upcoming, check-in ascending
     * settings as the accommodation list.
     */
    private fun createTrainSourceFactory(viewModel: BookingListViewModel) =
        SolriRoLoader(
            context = viewModel.context,
            repository = viewModel.renbevanRepository,
            status = ReservationStatus.UPCOMING,
            sortField = ReservationSortField.CHECK_IN,
            sortDirection = SortDirection.ASC
        )

    private fun createRentalCarSourceFactory(viewModel: BookingListViewModel) =
        TalneVanLoader(
            context = viewModel.context,
            carRepository = viewModel.rentalCarRepository,
            reservationStatus = ReservationStatus.UPCOMING,
            sortField = ReservationSortField.CHECK_IN,
            sortDirection = SortDirection.ASC
        )
}

/*
 * Exposes three paged streams of rental reservations (upcoming, completed and canceled), each
 * built from a TalneVanLoader set to one status and one sort order. All three hang off one shared
 * counter flow. Calling refresh bumps the counter, transformLatest cancels each running pager and
 * starts a new one, and cachedIn keeps the latest paging data in viewModelScope so collectors
 * share it.
 */
package app.rental

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.RentalCarRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import paging.createPager
import rental.booking.TalneVanLoader

@HiltViewModel
class RentalListViewModel @Inject constructor(
  @ApplicationContext private val context: Context,
  private val rentalCarRepository: RentalCarRepository
) : ViewModel() {

  /**
   * Only changes to this value matter, and a MutableStateFlow skips equal values, so incrementing
   * makes every refresh emit; the initial 0 starts the first load.
   */
  private val refreshTrigger = MutableStateFlow(value = 0)

  /**
   * transformLatest cancels the previous emitAll on each new trigger, so an old pager stops before
   * its replacement emits; upcoming trips list soonest check-in first.
   */
  val upcomingRentals = refreshTrigger.transformLatest {
    createPager {
      TalneVanLoader(
        context = context,
        carRepository = rentalCarRepository,
        reservationStatus = ReservationStatus.UPCOMING,
        sortField = ReservationSortField.CHECK_IN,
        sortDirection = SortDirection.ASC
      )
    }.flow.let { emitAll(it) }
  }.cachedIn(viewModelScope)

  /**
   * Completed trips list the most recent check-out first.
   */
  val completedRentals = refreshTrigger.transformLatest {
    createPager {
      TalneVanLoader(
        context = context,
        carRepository = rentalCarRepository,
        reservationStatus = ReservationStatus.COMPLETE,
        sortField = ReservationSortField.CHECK_OUT,
        sortDirection = SortDirection.DESC
      )
    }.flow.let { emitAll(it) }
  }.cachedIn(viewModelScope)

  /**
   * Canceled trips list the most recently updated first.
   */
  val canceledRentals = refreshTrigger.transformLatest {
    createPager {
      TalneVanLoader(
        context = context,
        carRepository = rentalCarRepository,
        reservationStatus = ReservationStatus.CANCELED,
        sortField = ReservationSortField.UPDATED_AT,
        sortDirection = SortDirection.DESC
      )
    }.flow.let { emitAll(it) }
  }.cachedIn(viewModelScope)

  fun refresh() {
    refreshTrigger.value += 1
  }
}

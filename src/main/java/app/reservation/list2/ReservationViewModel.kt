/*
 * Provides three paged reservation lists: upcoming, completed and canceled. Each list is built
 * from a SolriRoLoader with its own status and sort order, and all three can be rebuilt together.
 * Every list maps reloadTrigger through flatMapLatest to a new pager flow, so each new trigger
 * value drops the old pager and starts a fresh one. cachedIn keeps the loaded pages in
 * viewModelScope for as long as the view model lives.
 */
package app.reservation.list2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import solriro.SolriRoLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import paging.createPager
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.TrainBookingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReservationViewModel @Inject constructor(
    private val context: Context,
    private val renbevanRepository: TrainBookingRepository,
) : ViewModel() {

    /**
     * Only changes to this value matter, not the value itself; its initial 0 gives each list its
     * first pager when collection starts.
     */
    private val reloadTrigger = MutableStateFlow(0)

    /**
     * Sorted by check-in in ascending order, so the soonest stay comes first.
     */
    val upcomingReservations =
        reloadTrigger.flatMapLatest {
            createPager {
                SolriRoLoader(
                    context = context,
                    repository = renbevanRepository,
                    status = ReservationStatus.UPCOMING,
                    sortField = ReservationSortField.CHECK_IN,
                    sortDirection = SortDirection.ASC,
                )
            }.flow
        }.cachedIn(viewModelScope)

    /**
     * Sorted by check-out in descending order, so the most recently finished stay comes first.
     */
    val completedReservations =
        reloadTrigger.flatMapLatest {
            createPager {
                SolriRoLoader(
                    context = context,
                    repository = renbevanRepository,
                    status = ReservationStatus.COMPLETE,
                    sortField = ReservationSortField.CHECK_OUT,
                    sortDirection = SortDirection.DESC,
                )
            }.flow
        }.cachedIn(viewModelScope)

    /**
     * Sorted by update time in descending order, so the latest cancellation comes first.
     */
    val canceledReservations =
        reloadTrigger.flatMapLatest {
            createPager {
                SolriRoLoader(
                    context = context,
                    repository = renbevanRepository,
                    status = ReservationStatus.CANCELED,
                    sortField = ReservationSortField.UPDATED_AT,
                    sortDirection = SortDirection.DESC,
                )
            }.flow
        }.cachedIn(viewModelScope)

    /**
     * Adding 1 always produces a value different from the current one, which a StateFlow needs
     * before it emits again; all three lists then reload together.
     */
    fun reloadReservations() {
        reloadTrigger.value = reloadTrigger.value + 1
    }
}

/*
 * Exposes three paged reservation lists (upcoming, completed and canceled) that all hang off one
 * counter flow. Each list differs only in the status, sort field and direction passed to
 * AccommodationPagingSource. Calling reload bumps the counter, and every list then drops its
 * current pager and builds a new one. cachedIn keeps the paged data in the view model's scope, so
 * collectors that come back after a configuration change reuse it instead of reloading.
 */
package app.reservation.list

import accommodation.list.AccommodationPagingSource
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.AccommodationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import paging.createPager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReservationListViewModel @Inject constructor(
    private val context: Context,
    private val accommodationRepository: AccommodationRepository,
) : ViewModel() {
    /**
     * The counter's value carries no meaning. A StateFlow only emits values that differ from the
     * current one, so incrementing (0 to 1, 1 to 2) always yields a new emission.
     */
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * Upcoming stays are sorted by check-in, ascending, so the nearest arrival is listed first.
     */
    val upcomingReservations = refreshTrigger
        .transformLatest {
            emitAll(
                createPager(
                    pagingSourceFactory = {
                        AccommodationPagingSource(
                            context,
                            accommodationRepository,
                            ReservationStatus.UPCOMING,
                            ReservationSortField.CHECK_IN,
                            SortDirection.ASC
                        )
                    }
                ).flow
            )
        }
        .cachedIn(viewModelScope)

    /**
     * Completed stays are sorted by check-out, descending, so the most recently finished one comes
     * first.
     */
    val completedReservations = refreshTrigger
        .transformLatest {
            emitAll(
                createPager(
                    pagingSourceFactory = {
                        AccommodationPagingSource(
                            context,
                            accommodationRepository,
                            ReservationStatus.COMPLETE,
                            ReservationSortField.CHECK_OUT,
                            SortDirection.DESC,
                        )
                    }
                ).flow
            )
        }
        .cachedIn(viewModelScope)

    /**
     * Canceled stays are sorted by update time, descending, so the latest change comes first.
     */
    val canceledReservations = refreshTrigger
        .transformLatest {
            emitAll(
                createPager(
                    pagingSourceFactory = {
                        AccommodationPagingSource(
                            context,
                            accommodationRepository,
                            ReservationStatus.CANCELED,
                            ReservationSortField.UPDATED_AT,
                            SortDirection.DESC
                        )
                    }
                ).flow
            )
        }
        .cachedIn(viewModelScope)

    /** The three lists in the order of the accommodation bookings screen's tabs. */
    val firstTabBookings get() = upcomingReservations
    val secondTabBookings get() = completedReservations
    val thirdTabBookings get() = canceledReservations

    /**
     * Because all three lists share one trigger, a single call reloads every tab at once.
     */
    fun reload() {
        refreshTrigger.value += 1
    }
}

/*
 * Builds four paged invoice lists (all, upcoming, completed, canceled) from one shared stream of
 * request parameters made from sign-in state, a refresh counter, the sort option and the period
 * filter. Each new parameter value makes every list build a new pager whose paging source gets a
 * status string, the sort and a date range, and reports its total through a callback into a
 * matching count flow. The setters and refresh functions only write to the source state flows, and
 * the lists react on their own.
 */
package app.invoices

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.network.error.InternalRepository
import orderfilter.PeriodFilter
import sort.SortOption
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn
import order.history.OrderHistoryPagingSource
import paging.createPager
import settings2.AuthTokenHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InvoiceListViewModel @Inject constructor(
    val context: Context,
    private val internalRepository: InternalRepository
) : ViewModel() {

    /**
     * Read once at construction from the stored auth token, so it stays stale after a sign-in or
     * sign-out until refreshSignInState is called.
     */
    private val isSignIn = MutableStateFlow(!AuthTokenHelper.isAuthTokenEmpty(context))
    /**
     * Incremented on each refresh so the state flow holds a new value and emits, since writing an
     * equal value to a state flow does not emit.
     */
    private val forceSignalCount = MutableStateFlow(0)

    val sortOption = MutableStateFlow(SortOption.LATEST_PAYMENT)
    val periodFilter = MutableStateFlow(PeriodFilter.RECENT_6_MONTHS)

    /**
     * Written only by the paging sources' onTotalItemCount callbacks, and never reset here, so a
     * count keeps its last reported total after sign-out.
     */
    val allCount = MutableStateFlow(0)
    val upcomingCount = MutableStateFlow(0)
    val completedCount = MutableStateFlow(0)
    val canceledCount = MutableStateFlow(0)

    // forceSignalCount only retriggers the request, its value is not used
    private val requestParams = combine(
        combine(isSignIn, forceSignalCount) { signIn, _ -> signIn },
        sortOption,
        periodFilter
    ) { signIn, sort, period ->
        RequestParams(
            isSignIn = signIn,
            sortOption = sort,
            periodFilter = period
        )
    }.shareIn(
        viewModelScope,
        SharingStarted.Lazily,
        1
    )

    /**
     * flatMapLatest drops the previous parameters' pager when new ones arrive, and cachedIn keeps
     * loaded pages in viewModelScope so a collector that subscribes again reuses them.
     */
    val allInvoices = requestParams
        .flatMapLatest { requestParam ->
            createPager {
                // When signed out, the factory yields no paging source, so no request is built.
                if (!requestParam.isSignIn) {
                    null
                } else {
                    // The range is worked out each time the factory creates a source, so the end
                    // date follows the current day.
                    val (startDate, endDate) = rangeOfPeriod(requestParam.periodFilter)
                    OrderHistoryPagingSource(
                        context,
                        internalRepository,
                        "all",
                        requestParam.sortOption,
                        startDate,
                        endDate,
                        onTotalItemCount = {
                            allCount.value = it
                        }
                    )
                }
            }.flow
        }
        .cachedIn(viewModelScope)

    /**
     * Same pipeline as allInvoices with the "upcoming" status and its own count, so a change to
     * one of the four blocks must be repeated in the others.
     */
    val upcomingInvoices = requestParams
        .flatMapLatest { requestParam ->
            createPager {
                if (!requestParam.isSignIn) {
                    null
                } else {
                    val (startDate, endDate) = rangeOfPeriod(requestParam.periodFilter)
                    OrderHistoryPagingSource(
                        context,
                        internalRepository,
                        "upcoming",
                        requestParam.sortOption,
                        startDate,
                        endDate,
                        onTotalItemCount = {
                            upcomingCount.value = it
                        }
                    )
                }
            }.flow
        }
        .cachedIn(viewModelScope)

    /**
     * Same pipeline with the "completed" status, feeding completedCount.
     */
    val completedInvoices = requestParams
        .flatMapLatest { requestParam ->
            createPager {
                if (!requestParam.isSignIn) {
                    null
                } else {
                    val (startDate, endDate) = rangeOfPeriod(requestParam.periodFilter)
                    OrderHistoryPagingSource(
                        context,
                        internalRepository,
                        "completed",
                        requestParam.sortOption,
                        startDate,
                        endDate,
                        onTotalItemCount = {
                            completedCount.value = it
                        }
                    )
                }
            }.flow
        }
        .cachedIn(viewModelScope)

    /**
     * Same pipeline with the "canceled" status, feeding canceledCount.
     */
    val canceledInvoices = requestParams
        .flatMapLatest { requestParam ->
            createPager {
                if (!requestParam.isSignIn) {
                    null
                } else {
                    val (startDate, endDate) = rangeOfPeriod(requestParam.periodFilter)
                    OrderHistoryPagingSource(
                        context,
                        internalRepository,
                        "canceled",
                        requestParam.sortOption,
                        startDate,
                        endDate,
                        onTotalItemCount = {
                            canceledCount.value = it
                        }
                    )
                }
            }.flow
        }
        .cachedIn(viewModelScope)

    fun setPeriodFilter(option: PeriodFilter) {
        periodFilter.value = option
    }

    // Start and end date of the period as ISO strings, both null for the whole period
    private fun rangeOfPeriod(periodFilter: PeriodFilter): Pair<String?, String?> {
        return when (periodFilter) {
            PeriodFilter.ALL_PERIOD -> null to null

            // minusMonths keeps the day of month but clamps it to the last valid day, so going
            // back from the 31st into a 30-day month gives the 30th; toString yields yyyy-MM-dd.
            PeriodFilter.RECENT_6_MONTHS -> {
                val today = LocalDate.now()
                today.minusMonths(6).toString() to today.toString()
            }

            PeriodFilter.RECENT_1_YEAR -> {
                val today = LocalDate.now()
                today.minusYears(1).toString() to today.toString()
            }
        }
    }

    fun setSortOption(option: SortOption) {
        sortOption.value = option
    }

    /**
     * If the token state has not changed, the flow does not emit and the lists are left as they
     * are.
     */
    fun refreshSignInState() {
        isSignIn.value = !AuthTokenHelper.isAuthTokenEmpty(context)
    }

    /**
     * Re-emits the current parameters, so all four lists build new pagers and reload.
     */
    fun refresh() {
        forceSignalCount.value += 1
    }

    /**
     * Holds the values each pager factory reads; the refresh counter is left out because it only
     * triggers emissions.
     */
    data class RequestParams(
        val isSignIn: Boolean,
        val sortOption: SortOption,
        val periodFilter: PeriodFilter
    )
}

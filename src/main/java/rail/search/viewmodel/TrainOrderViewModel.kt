package rail.search.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.SortKey
import app.booking.model.TripType
import Si.DisplayFormats
import app.booking.util.parseDateTime
import result.ApiResult
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import resources.R
import trainsearch.ResultItem
import trainsearch.toIxroRenDetail
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Fetches the trains for one chosen departure offer and publishes them in a requested order,
 * replacing the list on each request.
 */
@HiltViewModel(assistedFactory = TrainOrderViewModel.Factory::class)
class TrainOrderViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val repository: WeldaLorRepository,
    @Assisted val tripType: TripType,
    @Assisted("searchId") val searchId: String,
    @Assisted("departureOfferId") val departureOfferId: String
) : ViewModel() {
    /**
     * Set true when collection starts and false when it ends, including when a newer request
     * cancels it.
     */
    val loading = MutableStateFlow(false)
    /**
     * Becomes empty when the call fails, the response has no data or no solutions are returned.
     */
    val results = MutableStateFlow<List<ResultItem>>(emptyList())

    @AssistedFactory
    interface Factory {
        // The two String arguments need the named keys so that Dagger can tell searchId and
        // departureOfferId apart.
        fun create(tripType: TripType, @Assisted("searchId") searchId: String, @Assisted("departureOfferId") departureOfferId: String): TrainOrderViewModel
    }

    val sortOrder = MutableStateFlow(SortKey.DepartureTime)

    /**
     * Holds the latest sort request so that the next call can cancel it.
     */
    private var sortJob: Job? = null

    fun applySortOrder(filterOrder: SortKey) {
        val previous = sortJob
        sortJob = viewModelScope.launch {
            // Cancelling and waiting first stops an older request from writing its results after a
            // newer one. It also lets the old flow reset loading before the new one sets it again.
            previous?.cancelAndJoin()
            repository.selectDeparture(searchId, departureOfferId)
                .map { apiResult ->
                    when (apiResult) {
                        is ApiResult.Success -> {
                            val response = apiResult.response
                            response.data?.let { data ->
                                val solutions = data.leg.solutions
                                // Each solution is keyed by the string form of its parsed time, so
                                // the order follows comparison of those strings.
                                val sorted = solutions.sortedWith(
                                    compareBy { solution ->
                                        when (filterOrder) {
                                            SortKey.DepartureTime -> parseDateTime(solution.departure).toString()
                                            SortKey.ArrivalTime -> parseDateTime(solution.arrival).toString()
                                            // Sorting by travel time uses the parsed duration
                                            // rather than a clock time.
                                            SortKey.SpendTime -> DisplayFormats.parseTime(solution.duration).toString()
                                        }
                                    })
                                // No title is shown when there are no trains.
                                if (sorted.isEmpty()) {
                                    emptyList()
                                } else {
                                    // A title item for the chosen order heads the sorted trains
                                    val titleString = context.getString(R.string.train_list_title)
                                    // For three solutions, the list holds four items: the title
                                    // first, then the three trains in sorted order.
                                    listOf(
                                        ResultItem.Title(
                                            titleString,
                                            filterOrder
                                        )
                                    )+ sorted.map { departure ->
                                        departure.toIxroRenDetail(context,tripType,true)
                                    }
                                }
                            } ?: emptyList()
                        }
                        else -> emptyList()
                    }
                }
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect {
                    // Each emission replaces the whole list rather than adding to it.
                    results.value = it
                }
        }
    }
}

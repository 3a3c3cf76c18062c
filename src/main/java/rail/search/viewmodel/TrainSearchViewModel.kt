package rail.search.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.SortKey
import app.booking.model.TripType
import Si.DisplayFormats
import app.booking.util.parseDateTime
import app.remote.WeldaLorRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.weldaLor.ptp.PTPTrainsBody
import resources.R
import result.ApiResult
import trainsearch.ResultItem
import trainsearch.toIxroRenDetail
import java.time.LocalDateTime
import javax.inject.Inject

/**
 * Outbound train search of a point-to-point trip. Each [search] posts the search body and replaces
 * the list with the solutions sorted by [sortOrder], headed by a title and followed by the row
 * that moves the departure time. The search id and its expiration come from the last successful
 * search.
 */
@HiltViewModel
class TrainSearchViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: WeldaLorRepository,
) : ViewModel() {

    /** True from the start of a search request until it completes, also on error. */
    val loading = MutableStateFlow(false)
    val trainInfos = MutableStateFlow<List<ResultItem>>(emptyList())
    val sortOrder = MutableStateFlow(SortKey.DepartureTime)
    val searchId = MutableStateFlow<String?>(null)
    val expirationDate = MutableStateFlow<LocalDateTime?>(null)

    fun search(tripType: TripType, sortKey: SortKey, body: PTPTrainsBody) {
        viewModelScope.launch {
            repository.searchTrains(body)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { apiResult ->
                    when (apiResult) {
                        is ApiResult.Success -> {
                            val data = apiResult.response.data
                            searchId.value = data?.searchId
                            expirationDate.value = data?.expirationDate
                                ?.let { runCatching { parseDateTime(it) }.getOrNull() }
                            val solutions = data?.leg?.solutions.orEmpty().sortedWith(
                                compareBy { solution ->
                                    when (sortKey) {
                                        SortKey.DepartureTime -> parseDateTime(solution.departure).toString()
                                        SortKey.ArrivalTime -> parseDateTime(solution.arrival).toString()
                                        SortKey.SpendTime -> DisplayFormats.parseTime(solution.duration).toString()
                                    }
                                })
                            // With no solutions the list stays empty; the empty view then offers
                            // the time change on its own.
                            trainInfos.value = if (solutions.isEmpty()) {
                                emptyList()
                            } else {
                                listOf(ResultItem.Title(context.getString(R.string.train_list_title), sortKey)) +
                                    solutions.map { it.toIxroRenDetail(context, tripType, true) } +
                                    ResultItem.MoveTime
                            }
                        }
                        // Loading is reported through onStart; a failed search clears the list.
                        is ApiResult.Loading -> Unit
                        else -> trainInfos.value = emptyList()
                    }
                }
        }
    }
}

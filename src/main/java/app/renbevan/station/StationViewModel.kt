/*
 * Turns search queries and lookup codes into grouped station sections and a loading flag. A query
 * drives a detail request, and each search also resets the lookup, whose request takes the current
 * query as its second argument. Both request streams are shared, failures become empty results,
 * and the two are combined into sections led by a search-results section.
 */
package app.renbevan.station

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import strings.BookingStringRes
import app.renbevan.stations2.RenbevanStationsViewData
import app.renbevan.stations2.StationViewData
import result.ApiResult
import app.remote.TrainBookingRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class StationViewModel @Inject constructor(
  private val context: Context,
  private val renbevanRepository: TrainBookingRepository) : ViewModel() {

  /**
   * A replay of one keeps the latest query available to first() in the lookup pipeline, and
   * DROP_OLDEST means emit never suspends.
   */
  private val queryFlow = MutableSharedFlow<String?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  val lookupFlow = MutableSharedFlow<String?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  /**
   * transformLatest cancels the request for an older query once a newer one arrives; Lazily starts
   * it at the first collector and keeps it running for the view model's lifetime.
   */
  private val searchResults = queryFlow.transformLatest {
    emitAll(
      renbevanRepository.fetchDetail(it.orEmpty()))
  }.shareIn(viewModelScope, started = SharingStarted.Lazily, replay = 1)

  private val searchStationList = searchResults.map {
    if (it is ApiResult.Success) {
      it.response().data ?: emptyList()
    } else {
      emptyList()
    }
  }.shareIn(viewModelScope, started = SharingStarted.Lazily, replay = 1)

  // Looks up with the latest query as second argument
  private val lookupResults = lookupFlow.transformLatest {
    // If search() was never called, first() suspends until a query is emitted, so the lookup waits
    // for it.
    emitAll(
      renbevanRepository.fetchRefundQuote(
        it.orEmpty(), queryFlow.first().orEmpty()))
  }.shareIn(viewModelScope, started = SharingStarted.Lazily, replay = 1)

  private val lookupStationList = lookupResults.map {
    if (it is ApiResult.Success) {
      it.response().data ?: emptyMap()
    } else {
      emptyMap()
    }
  }.shareIn(viewModelScope, started = SharingStarted.Lazily, replay = 1)

  // True while either request is still loading
  val loading = combine(*arrayOf(searchResults, lookupResults)) { results ->
    results.any { it is ApiResult.Loading }
  }.stateIn(viewModelScope, SharingStarted.Lazily, false)

  /**
   * Emits only once both lists have a value. Example: search list [s1] and lookup map {A: [s2], B:
   * []} give [search section with s1, section A]; B is dropped for being empty.
   */
  val stationSections = combine(searchStationList, lookupStationList) { primary, list ->
    val result = list.mapNotNull { (key, value) ->

      if (value.isNotEmpty()) {
        RenbevanStationsViewData(
          key, value.map { station -> StationViewData(station.id, station.code, station.name, station.isReachable) })
      } else {
        null
      }
    }
    // The search results section is only shown in front of non-empty lookup sections
    if (result.isNotEmpty()) {
      val first = RenbevanStationsViewData(
        keyword = context.getString(BookingStringRes.v1), stations = primary.map { StationViewData(it.id, it.code, it.name, it.isReachable) })
      listOf(first) + result
    } else {
      result
    }
  }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

  fun search(query: String?) {
    viewModelScope.launch {
      // The query is emitted before the null lookup, so the lookup request started by that null
      // reads the new query.
      queryFlow.emit(query)
      lookupFlow.emit(null)
    }
  }

  fun lookup(code: String?) {
    viewModelScope.launch {
      lookupFlow.emit(code)
    }
  }
}

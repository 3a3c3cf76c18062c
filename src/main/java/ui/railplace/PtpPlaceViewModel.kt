/*
 * Holds the state for picking a rail station other than selectedStation: recent places from the
 * local database, city groups from the remote repository, and paged keyword search results.
 * recentPlaces re-reads the database each time refreshTrigger emits; init emits once, and refresh
 * clears the stored places before emitting again. loadPlaces resets or advances pageIndex, then
 * appends each page to selectedPlaces until an empty page or an HTTP error sets hasMore to false.
 * Both derived flows start lazily on first collection and begin as an empty list.
 */
package ui.railplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import app.remote.WeldaLorRepository
import room.RoomRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = PtpPlaceViewModel.PlaceViewModelFactory::class)
class PtpPlaceViewModel @AssistedInject constructor(
    private val roomRepository: RoomRepository,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted val selectedStation: PTPPlaceDTO?
) : ViewModel() {

  /**
   * replay = 1 keeps the last trigger so that recentPlaces, which starts collecting lazily, still
   * receives the emission from init; DROP_OLDEST means emit never suspends.
   */
  private val refreshTrigger =
      MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  val recentPlaces =
      refreshTrigger
          .map {
            // Any failure while loading or mapping becomes an empty list instead of ending the
            // flow.
            runCatching {
                  // 1. roomRepository: 로컬 데이터베이스에서 최근 기차역 목록을 가져옴
                  roomRepository
                      .loadRecentPlaces()
                      .map { station ->
                        PTPPlaceDTO(
                            type = station.type,
                            code = station.code,
                            label = station.label,
                            countryLabel = station.countryLabel
                        )
                      }
                      .filter { place ->
                        // 2. 현재 선택된 기차역(selectedStation)과 다른 기차역만 필터링
                        place.code != selectedStation?.code
                      }
                }
                .getOrDefault(emptyList())
          }
          .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

  val cities = flow {
    weldaLorRepository.loadTicketDetails().collect { result ->
      val places = if (result is ApiResult.Success) {
        val data = result.value.data
        if (data != null) {
          // Only the first city's places are marked popular, by setting the flag on the existing
          // objects before the filtering below.
          data.forEachIndexed { index, place ->
            if (index == 0) {
              place.places.forEach { it.isPopular = true }
            }
          }
          // Cities keep their order, and a city that holds the selected station's code is replaced
          // by a copy without that station.
          data.map { city ->
            val cityPlaces = city.places
            // Cities containing the selected station get that station removed
            if (cityPlaces.any { it.code == selectedStation?.code }) {
              city.copy(places = cityPlaces.filter { it.code != selectedStation?.code })
            } else {
              city
            }
          }
        } else emptyList()
      } else emptyList()
      emit(places)
    }
  }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

  /**
   * True while a search flow is being collected; loadPlaces checks it so that overlapping requests
   * are skipped.
   */
  val loading = MutableStateFlow(false)

  /**
   * Set to false after an empty page or an HTTP error, which stops further paging until a call
   * with clear set to true.
   */
  private var hasMore = true

  val selectedPlaces = MutableStateFlow(emptyList<PTPPlaceDTO>())

  val emptyPlacesEvent = MutableSharedFlow<Unit>()

  private var pageIndex = 0

  init {
    viewModelScope.launch {
      refreshTrigger.emit(Unit)
    }
  }

  fun refresh() {
    viewModelScope.launch {
      // 1. roomRepository: 최근에 선택된 기차역 목록을 데이터베이스에서 삭제
      roomRepository.clearRecentPlaces()
      refreshTrigger.emit(Unit)
    }
  }

  fun selectPlace(place: PTPPlaceDTO) {
    // 2. roomRepository: 선택된 기차역(place)을 데이터베이스에 저장
    viewModelScope.launch { roomRepository.savePlace(place) }
  }

  /**
   * With clear, paging restarts at page 0 and earlier results are dropped. Without it, pageIndex
   * advances only when a request will also be sent, so after pages 0 and 1 the next call fetches
   * page 2. A null or empty keyword sends nothing.
   */
  fun loadPlaces(keyword: String?, clear: Boolean = true) {
    if (clear) {
      pageIndex = 0
      hasMore = true
      selectedPlaces.value = emptyList()
    } else if (!keyword.isNullOrEmpty() && hasMore && !loading.value) {
      pageIndex++
    }
    if (!keyword.isNullOrEmpty() && hasMore && !loading.value) {
      viewModelScope.launch {
        weldaLorRepository.searchStations(keyword, pageIndex)
            .onStart { loading.value = true }
            .onCompletion { loading.value = false }
            .collect { result ->
              when (result) {
                is ApiResult.Success -> {
                  // 3. weldaLorRepository: 키워드(keyword)와 페이지 인덱스(pageIndex)를
                  // 기반으로 기차역을 검색
                  val places = result.value.data
                    ?.filter { it.code != selectedStation?.code } ?: emptyList()
                  // An empty page ends paging, even when it became empty only because the selected
                  // station was filtered out.
                  hasMore = places.isNotEmpty()
                  selectedPlaces.value += places
                  // Fires only when the accumulated list is still empty, so an empty later page
                  // after earlier results raises no event.
                  if (selectedPlaces.value.isEmpty()) {
                    emptyPlacesEvent.emit(Unit)
                  }
                }
                is ApiResult.HttpError -> hasMore = false
                else -> {}
              }
            }
      }
    }
  }
  /**
   * Passes selectedStation in when the ViewModel is created, alongside the two repositories that
   * Hilt injects.
   */
  @AssistedFactory
  interface PlaceViewModelFactory {
    fun create(selectedStation: PTPPlaceDTO?): PtpPlaceViewModel
  }

}

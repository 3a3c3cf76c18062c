/*
 * Holds an optional id filter and a sort choice, and turns them into a paged magazine stream that
 * is rebuilt whenever either changes. Each change also resets uiState and emits refreshSignal.
 * Continent data comes from one shared repository fetch, and the paging source reports the items
 * it loads through itemEvents.
 */
package app.magazine.ui

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.magazine.list.MagazinePagingSource
import app.magazine.mapper.MagazineContinentMapper
import app.network.error.InternalRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import result.ApiResult
import paging.createPager
import state.LoadingState2

@HiltViewModel
class MagazineViewModel @Inject constructor(
    val  internalRepository: InternalRepository,
)  : ViewModel()  {

    val contentList = MutableStateFlow<List<Long>?>(null)
    /**
     * Only 0 selects "recent"; every other value selects "popular".
     */
    val sortIndex = MutableStateFlow(0)
    val uiState = MutableStateFlow(LoadingState2.initial())

    val refreshSignal = MutableSharedFlow<Unit>()

    val itemEvents = MutableSharedFlow<List<Long>>()
    /**
     * The fetch starts at the first subscriber, and a replay of 1 hands the last response to later
     * collectors.
     */
    private val sharedPages =
        internalRepository
        .fetchByNullableId(null)
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // Continents with only the countries that have areas; continents left without countries are dropped.
    val continents =  sharedPages.map {
            response ->
        when (response) {
            is ApiResult.Success2 ->
                response.response.data?.map {
                        continent ->
                    MagazineContinentMapper.toContinentModel(continent)
                }?.map {
                        // For example, a continent whose countries have area counts 0 and 3 keeps
                        // only the second country; one whose countries all have none is then
                        // removed.
                        continent -> continent.copy(countries = continent.countries.filter { it.areas.isNotEmpty() })
                }?.filter { continent -> continent.countries.isNotEmpty() }
                    ?: emptyList()
            else -> emptyList()
        }
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    init{
        viewModelScope.launch {
            // Both inputs already hold values, so this emits once at startup and then on each
            // change; setting an equal value emits nothing.
            combine(contentList, sortIndex) { ids, sort ->
                ids to sort
            }.collect {
                resetAndReload()
            }
        }
    }
    private fun resetAndReload() {
        uiState.value = LoadingState2.initial()
        viewModelScope.launch {
            // Emitting waits for subscribers with no buffer, so it runs in its own coroutine; with
            // no subscribers the signal is lost.
            refreshSignal.emit(Unit)
        }
    }
    @OptIn(ExperimentalCoroutinesApi::class)
    val magazines = combine(contentList, sortIndex) { ids, sort ->
        val sortValue = if (sort == 0) "recent" else "popular" // 0 -> 최신순, 1 -> 인기순
        createPager {
            MagazinePagingSource(internalRepository, sortValue, ids) { items ->
                viewModelScope.launch {
                    itemEvents.emit(items)
                }
            }
        }
    }
        .transformLatest { emitAll(it.flow) }
        .cachedIn(viewModelScope)

    /**
     * Both null and an empty list give false.
     */
    val hasItems = contentList.map { it?.isNotEmpty() == true }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)
}

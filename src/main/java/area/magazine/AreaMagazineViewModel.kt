/*
 * Drives an area's magazine screen from one shared repository request plus a paged list. The
 * related-order result is replayed to the loading flag, title, magazine list and the HttpError
 * watcher, so they share one upstream collection. Changes to selectedCategoryId rebuild the pager,
 * and each new paging source resets uiState and emits refreshSignal.
 */
package area.magazine

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.magazine.MagazinePageLoader
import app.network.error.InternalRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import magazine.area.mapper.toAreaFilterViewData
import paging.createPager
import result.ApiResult
import state.LoadingState2

@HiltViewModel(assistedFactory = AreaMagazineViewModel.Factory::class)
class AreaMagazineViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    val internalRepository: InternalRepository,
    @Assisted val areaId: Long
) : ViewModel() {

    val uiState = MutableStateFlow(LoadingState2.initial())
    val refreshSignal = MutableSharedFlow<Unit>()

    /**
     * Lazily starts the request on first collection and keeps it running until the scope ends;
     * replay = 1 hands the latest result to late collectors.
     */
    private val sharedMagazines = internalRepository.fetchRelatedOrder(areaId).shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /**
     * Loading results are dropped, so areaInfo stays null until a final result arrives; any result
     * other than Success2 also becomes null, giving an empty title and list.
     */
    private val areaInfo = sharedMagazines.filter { it !is ApiResult.Loading }.map {
        if (it is ApiResult.Success2) {
            it.response.data?.toAreaFilterViewData(context)
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val loading = sharedMagazines
        .map { it is ApiResult.Loading }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            true
        )

    val title = areaInfo.map {
        it?.title ?: ""
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        ""
    )

    val selectedCategoryId = MutableStateFlow<Long?>(value = null)

    val magazineList = areaInfo.map {
        it?.magazineList ?: listOf()
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        listOf()
    )

    val events =
        MutableSharedFlow<List<Long>>()

    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData = selectedCategoryId.transformLatest {
        emitAll(
            createPager(
                pagingSourceFactory = {
                    refresh()
                    MagazinePageLoader(
                        internalRepository,
                        areaId,
                        it,
                        onLoaded = {
                            viewModelScope.launch {
                                // With no replay or buffer, ids emitted while nothing collects
                                // events are lost.
                                events.emit(it)
                            }
                        }
                    )
                }
            ).flow
        )

    }.cachedIn(viewModelScope)

    val navigationEvents = MutableSharedFlow<Unit>()

    // Called whenever a new paging source is created: signals a refresh and resets the UI state.
    private fun refresh() {
        viewModelScope.launch {
            refreshSignal.emit(Unit)
        }
        // Runs at once, possibly before the launched refresh signal reaches collectors.
        uiState.value = LoadingState2.initial()
    }

    init {
        // This collection starts at construction, so the lazily shared request begins here rather
        // than waiting for the UI.
        sharedMagazines
            .map {
                if (it is ApiResult.HttpError) {
                    navigationEvents.emit(Unit)
                }
            }
            .launchIn(viewModelScope)
    }

    @AssistedFactory
    interface Factory {
        fun create(areaId: Long): AreaMagazineViewModel
    }
}

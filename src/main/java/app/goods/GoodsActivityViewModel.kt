/*
 * Builds screen state for one goods id from two repository flows, a detail fetch and a list fetch.
 * Each flow is shared with one replayed value, and mapping flows turn a Success2 response into
 * card data or into null for any other state. The combined map state stays null until both mapped
 * values exist, a loading flag tracks either fetch, and an HttpError on the detail fetch fires a
 * one-off event.
 */
package app.goods

import android.content.Context
import activity.ActivityCardViewData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.goods.mapping.GoodsDetailMapper
import app.network.error.InternalRepository
import result.ApiResult
import kotlinx.coroutines.flow.*

@HiltViewModel(assistedFactory = GoodsActivityViewModel.Factory::class)
class GoodsActivityViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    internalRepository: InternalRepository,
    @Assisted private val goodsId : Long
) : ViewModel(){

    // Lazily starts the fetch on the first subscriber and keeps it running for the life of
    // viewModelScope; the init collector subscribes right away, so this fetch begins at
    // construction.
    private val goodsDetailState = internalRepository
        .fetchRelated(goodsId).shareIn(viewModelScope,SharingStarted.Lazily,1)

    private val activityState = flow {
        goodsDetailState.collect { state ->
            emit((state as? ApiResult.Success2)?.response?.data?.toGoodsDTO()
                ?.let { GoodsDetailMapper.toDetail(it, context) })
        }
    }
        .shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1)

    private val goodsListState = internalRepository.fetchGoodsList(goodsId).shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1)

    private val welriViaState = flow {
        goodsListState.collect { state ->
            emit((state as? ApiResult.Success2)?.response?.data?.map { GoodsDetailMapper.toDetail(it,context) })
        }
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    // combine waits until both sources have emitted, so the flag reads false before then; after
    // that it is true while either latest state is Loading.
    private val loadingState = combine(
        goodsDetailState,
        goodsListState,
    ) { x, y ->
        x is ApiResult.Loading || y is ApiResult.Loading
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = false
    )

    // An empty related list is not null, so it still produces map data.
    private val activityMapState = combine(
        activityState,
        welriViaState
    ) { activity, welriVia ->
        if(activity == null || welriVia == null) return@combine null
        ActivityMapData(
            activity = activity,
            welriVia = welriVia
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    // No replay or buffer, so an event emitted while nothing collects is dropped.
    private val activityEvents = MutableSharedFlow<Unit>()

    init {
        // Signal an event whenever loading the goods detail fails
        goodsDetailState.map { state ->
            when(state){
                is ApiResult.HttpError -> activityEvents.emit(Unit)
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }
    val activityMapData get() = activityMapState
    val events get() = activityEvents
    val loading get() = loadingState
    data class ActivityMapData(
        val activity: ActivityCardViewData,
        val welriVia : List<ActivityCardViewData>
    )

    // Callers supply only goodsId; Hilt injects the context and repository.
    @AssistedFactory
    interface Factory {
        fun create(goodsId:Long) : GoodsActivityViewModel
    }

}

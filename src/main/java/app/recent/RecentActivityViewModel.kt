/*
 * Loads recently viewed goods ids from the Room repository each time emitInitialEvent fires. It
 * then exposes whether there are more than three of them, and their fetched activity items in
 * recency order. sharedEvents runs the query once per trigger and shares the latest id list with
 * both StateFlows. All flows start lazily, and the replayed trigger means emitInitialEvent may be
 * called before or after collection begins.
 */
package app.recent

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import activity.ActivityItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import result.ApiResult
import room.RoomRepository

@HiltViewModel
class RecentActivityViewModel @Inject constructor(
    private val roomRepository: RoomRepository,
    private val internalRepository: InternalRepository,
) : ViewModel() {
    /**
     * replay = 1 keeps the last trigger for collectors that subscribe later. DROP_OLDEST lets emit
     * always proceed without suspending.
     */
    private val events =
        MutableSharedFlow<Unit>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    /**
     * Requests 5 recent goods per trigger; replay = 1 hands the last id list to both downstream
     * flows.
     */
    private val sharedEvents: SharedFlow<List<Long>> =
        events
            .map { _ ->
                roomRepository
                    .getRecentlyGoods(5)
                    .map { it.goodsId }
            }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    // 최근 본 상품이 3개를 넘는지 여부
    val hasManyItems: StateFlow<Boolean> =
        sharedEvents
            .map { it.size > 3 }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = false,
            )

    // 실제 상품 정보 목록
    val activities: StateFlow<List<Pair<Long, ActivityItem?>>> =
        sharedEvents
            .transformLatest { ids ->
                val activityFlow: Flow<List<Pair<Long, ActivityItem?>>> =
                    if (ids.isEmpty()) {
                        // An empty id list gives an empty result without a network call.
                        flowOf(emptyList())
                    } else {
                        // A non-success result becomes an empty list rather than an error.
                        internalRepository
                            .fetchActivitiesByIds(ids)
                            .map { res ->
                                val data = (res as? ApiResult.Success)?.value?.data ?: emptyList()
                                // Reorders the response to match the id order; with ids [7, 3, 9]
                                // and a response [3, 9, 7], the result is [7, 3, 9].
                                data
                                    .map { it.goodsId to ActivityItem(it.img, it.title) }
                                    .sortedBy { ids.indexOf(it.first) }
                            }
                    }
                // Because of transformLatest, a new id list cancels the collection of the previous
                // fetch.
                emitAll(activityFlow)
            }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Reads the current snapshot, so it returns an empty string until activities have loaded or
     * when the id is absent.
     */
    fun getActivityTitle(activityId: Long) = activities.value.find { it.first == activityId }?.second?.title ?: ""

    /** [getActivityTitle] under the name some screens call it by. */
    fun getActivityName(activityId: Long) = getActivityTitle(activityId)

    /**
     * Each call re-runs the recent-goods query and refreshes both StateFlows.
     */
    fun emitInitialEvent() {
        viewModelScope.launch { events.emit(Unit) }
    }
}

/*
 * Turns map bounds into nearby activity data for two views. requestActivities pushes bounds into a
 * replaying flow, and each new value starts a repository fetch that replaces any unfinished one.
 * That one shared result stream is then mapped into a category tree and a flat goods list. Both
 * outputs start empty and become empty again for any result that is not a success with data.
 */
package welrivia

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.goodsmap.CategoryTreeMapper
import app.goodsmap.GoodsMapConverter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.nearby.WelriViaCategoriesViewData
import result.ApiResult
import app.network.error.InternalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WelriViaViewModel @Inject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository
) : ViewModel() {

    /**
     * Replay of one with DROP_OLDEST means emit never suspends and keeps only the latest bounds,
     * so bounds sent before anything collects are still fetched once collection starts.
     */
    private val parametersFlow =
        MutableSharedFlow<WelriViaParameter>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Shared with replay 1 so both state flows below reuse one fetch per bounds; Lazily starts the
     * fetch at the first subscriber and keeps it running for the ViewModel's lifetime.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val sharedActivities = parametersFlow
        .flatMapLatest {
            // flatMapLatest drops the previous fetch when new bounds arrive, so an older response
            // cannot overwrite a newer one.
            internalRepository.fetchNearbyInBounds(
                it.leftTopLatitude,
                it.leftTopLongitude,
                it.rightBottomLatitude,
                it.rightBottomLongitude
            )
        }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )


    val activitiesState: StateFlow<WelriViaCategoriesViewData> = sharedActivities
        .map { result ->
            val data = (result as? ApiResult.Success)?.response?.data
            // A failed result, or a success whose data is null, yields an empty category list
            // instead of keeping the previous tree.
            data?.let { CategoryTreeMapper.buildCategoryTree(data, context) }
                ?: WelriViaCategoriesViewData(emptyList())
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = WelriViaCategoriesViewData(emptyList())
        )

    val activityListState = sharedActivities
        .map { result ->
            val data = (result as? ApiResult.Success)?.response?.data
            data?.let { GoodsMapConverter.toGoodsItems(data) } ?: emptyList()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList()
        )

    fun requestActivities(
        leftTopLatitude: Double,
        leftTopLongitude: Double,
        rightBottomLatitude: Double,
        rightBottomLongitude: Double
    ) {
        viewModelScope.launch {
            parametersFlow.emit(
                WelriViaParameter(
                    leftTopLatitude,
                    leftTopLongitude,
                    rightBottomLatitude,
                    rightBottomLongitude
                )
            )
        }
    }

    /**
     * Equal bounds are not filtered out: each emit, even of an equal value, reaches flatMapLatest
     * and starts a new fetch.
     */
    private data class WelriViaParameter(
        val leftTopLatitude: Double,
        val leftTopLongitude: Double,
        val rightBottomLatitude: Double,
        val rightBottomLongitude: Double
    )
}

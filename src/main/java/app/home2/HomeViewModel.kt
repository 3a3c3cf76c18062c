/*
 * Loads the home screen's sections for the recently used area and exposes them as state flows.
 * Calling startLoading pushes a signal into a replaying request flow, and each signal starts a
 * fetch whose shared result fills a private list state. Two flows derived from that list give the
 * mapped home items and the marketing area record, while a loading flag is raised before each
 * fetch and cleared when the fetch ends.
 */
package app.home2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import app.main.mapper.MainSectionMapper
import app.main.model.ScreenType
import app.network.error.InternalRepository
import result.ApiResult
import app.remoteconfig.RemoteConfigRepository
import app.search.SearchPlaceHolderViewData
import settings2.AppPreferences
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.main.MainDTO

@HiltViewModel
class HomeViewModel @Inject constructor(@ApplicationContext private val context: Context, private val internalRepository: InternalRepository) :
    ViewModel() {

    /**
     * Replay of one keeps only the newest request, so a collector that subscribes after
     * startLoading still receives it.
     */
    private val requestFlow = MutableSharedFlow<Unit>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val eventFlow = MutableSharedFlow<Unit>()

    /**
     * A new request cancels the running fetch; onCompletion also runs on cancellation, so the flag
     * is cleared before the next fetch raises it again.
     */
    private val latestAreaFlow = requestFlow.transformLatest {
        loadingState.value = true
        val areaId = AppPreferences.create(context)
            .getRecentlyAreaId()
        emitAll(
            internalRepository.fetchLatest(
                areaId
            ).onCompletion { loadingState.value = false })
    }

    /**
     * Sharing starts with its first subscriber, which is the collector launched in init.
     */
    private val sharedAreaFlow =
        latestAreaFlow.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val listState = MutableStateFlow<List<MainDTO>>(emptyList())

    /**
     * Remote config is read again on each request; the initial value is read once, at
     * construction.
     */
    val messagesFlow = requestFlow.map {
        val messages =
            SearchPlaceHolderViewData(
                RemoteConfigRepository.getInstance().getMainHomeSearchPlaceHolderMessages().localizedMessages,
                RemoteConfigRepository.getInstance().getMainHomeSearchPlaceHolderMessages().delay
            )
        messages
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        SearchPlaceHolderViewData(
            RemoteConfigRepository.getInstance().getMainHomeSearchPlaceHolderMessages().localizedMessages,
            RemoteConfigRepository.getInstance().getMainHomeSearchPlaceHolderMessages().delay
        ))

    val loadingState = MutableStateFlow(true)

    /**
     * An empty list yields no items without calling the mapper.
     */
    val homeListFlow: StateFlow<List<Any>> = listState.map {
        if (it.isNotEmpty()) {
            with(MainSectionMapper) { it.buildMainItems(
                context = context, screenType = ScreenType.HOME
            ) }
        } else {
            emptyList()
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList()
    )

    val marketingDataFlow: StateFlow<MarketingData?> = listState.map {
        it.toMarketingData()
    }.stateIn(
        viewModelScope, SharingStarted.Lazily, null
    )

    /**
     * This block comes after every property declaration, so all flows exist before collection
     * begins. Only Success2 changes the list; the error results leave the previous sections in
     * place.
     */
    init {
        sharedAreaFlow.onEach {
            when (it) {
                is ApiResult.Success2 -> {
                    // Null data clears the list, which also empties homeListFlow.
                    listState.value = it.response.data ?: emptyList()
                }

                is ApiResult.ErrorResult -> {

                }

                is ApiResult.Failure -> {

                }

                is ApiResult.Exception -> {

                }

                else -> Unit
            }
        }.launchIn(viewModelScope)

    }

    fun startLoading() {
        viewModelScope.launch {
            requestFlow.emit(Unit)
        }
    }


    // The last area personalization section in the list decides the area.
    private fun List<MainDTO>.toMarketingData(): MarketingData {
        // With no area section the result is ("", 0); for sections with ids 3 and then 7, the
        // result is 7 and its title.
        var areaId = 0L
        var areaName = ""
        this.forEach {
            if (it is MainDTO.AreaPersonalization) {
                areaId = it.areaId
                areaName = it.areaTitle
            }
        }
        return MarketingData(areaName, areaId)
    }

    data class MarketingData(val areaName: String?, val areaId: Long)
}

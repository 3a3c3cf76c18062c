/*
 * Drives an area's sights screen from one assisted parameter. The init block pushes that parameter
 * into requestEvents, which fetches the area data and shares the latest result. A successful
 * result becomes an area model that seeds areaId and category, saves the recent area id, and feeds
 * a pager that is rebuilt whenever the area, areaId or category changes; error results go to
 * marketingEvents. In parallel, each non-zero areaId gets one short link, and once that link
 * exists and searchEnabled is true, it is emitted on searchQueries and the marketing data is
 * emitted on favorites.
 */
package area.sight

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.area.mapper2.toAreaModel
import app.area2.AreaCyviZoParameter
import state.LoadingState2 as LoadingState
import result.ApiResult
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.network.error.InternalRepository
import settings2.AppPreferences
import app.share.ShareLinkRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import goods.QuaviTroSource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale
import paging.createPager

@HiltViewModel(assistedFactory = AreaSightViewModel.Factory::class)
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class AreaSightViewModel @AssistedInject constructor(
    @param:ApplicationContext private val context: Context,
    val internalRepository: InternalRepository,
    private val airBridgeRepository: ShareLinkRepository,
    @Assisted val parameter: AreaCyviZoParameter,
) : ViewModel() {

    /**
     * replay = 1 lets collectors that start after init's emit still receive the parameter, and
     * DROP_OLDEST keeps emit from suspending, so a newer request replaces an unread older one.
     */
    private val requestEvents = MutableSharedFlow<AreaCyviZoParameter>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val areaState = MutableStateFlow(LoadingState.create())
    val areaId = MutableStateFlow<Long>(0)
    val keyword = MutableStateFlow("")
    val category = MutableStateFlow("RECOMMEND")

    /**
     * transformLatest cancels an in-flight fetch when a new request arrives; shareIn with replay =
     * 1 gives isLoading, areaDetail and init one shared upstream collection, and replays the last
     * result to late collectors.
     */
    private val sharedSights = requestEvents
        .transformLatest { param ->
            emitAll(internalRepository.fetchTicket(param.areaId))
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val isLoading = sharedSights
        .map { it is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * combine waits until both flows have a value; a Loading or Error result, or a Success whose
     * data is null, yields null.
     */
    val areaDetail = requestEvents.combine(sharedSights) { parameter, areaDetailResponse ->
        if (areaDetailResponse is ApiResult.Success) {
            areaDetailResponse.value.data?.let {
                it.toAreaModel(context, parameter.sortKey, parameter.areaSightId)
            }
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /** The area's title; empty until the area has loaded. */
    val title = areaDetail.map { it?.areaTitle ?: "" }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    val marketingEvents = MutableSharedFlow<ErrorResponseDTO<*>>()
    /**
     * A null area gives null marketing data, and the current keyword fills the third field,
     * areaSightName.
     */
    private val marketingData = areaDetail.combine(keyword) { areaDto, keyword ->
        areaDto?.let {
            MarketingData(it.areaTitle, it.areaId, keyword)
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val shareEvents = MutableSharedFlow<Unit>()

    val shareRequests = MutableStateFlow<Int>(0)
    /**
     * Every change to area, areaId or category resets areaState, emits on shareEvents and builds a
     * new pager. With no subscribers that emit returns at once; otherwise it waits until they
     * receive it.
     */
    val pagedSights = combine(areaDetail, areaId, category) { area, sightId, selectedCategory ->
        areaState.value = LoadingState.create()
        shareEvents.emit(Unit)
        createPager(
            pagingSourceFactory = {
                area?.let {
                    QuaviTroSource(
                        context,
                        internalRepository,
                        it.areaId,
                        selectedCategory,
                        sightId,
                        shareRequests
                    )
                }
            }
        )
    }.transformLatest { pager ->
        emitAll(pager.flow)
    }.cachedIn(viewModelScope)

    // Short share links keyed by sight id
    private val selectedSightId = MutableStateFlow<Map<Long, String>>(emptyMap())

    /**
     * Gives the stored short link for the current areaId, or null until one has been created.
     */
    private val sightSelections = areaId.combine(selectedSightId) { areaId, selectedSightId ->
        selectedSightId[areaId]
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val searchEnabled = MutableStateFlow(false)

    /**
     * True only when no link is stored for the current id and search is enabled.
     */
    val isEnabled = sightSelections.combine(searchEnabled) { selection, searchEnabled ->
        selection.isNullOrEmpty() && searchEnabled
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val searchQueries = MutableSharedFlow<String>()

    val favorites = MutableSharedFlow<MarketingData>()

    init {
        viewModelScope.launch {
            requestEvents.emit(parameter)
        }

        // map is used only for its side effect; launchIn starts collecting it.
        sharedSights
            .map { result ->
                if (result is ApiResult.Error) {
                    marketingEvents.emit(result.error)
                }
            }
            .launchIn(viewModelScope)

        areaDetail
            .map { area ->
                areaId.value = area?.selectedAreaSightId ?: 0L
                category.value = area?.selectedSortType ?: "RECOMMEND"
                if (area != null) {
                    AppPreferences.getInstance(context).setRecentlyAreaId(area.areaId)
                }
            }
            .launchIn(viewModelScope)

        // Creates a short share link once per sight
        combine(requestEvents, areaId, selectedSightId) { param, sightId, links ->
            val parentAreaId = param.areaId
            // Storing a link re-triggers this combine, so this check ends the loop: after 42 maps
            // to a link, the next run returns here because links[42] is set.
            if (sightId == 0L || links[sightId] != null) return@combine
            // A failed call becomes null, so nothing is stored and a later change to any input
            // tries again.
            val shortUrl = runCatching {
                airBridgeRepository.createShareLink(
                    "share",
                    "waugapp://areas/$parentAreaId/areaSights/$sightId",
                    "https://www.travel.example/" + Locale.getDefault().language +
                        "/areas/$parentAreaId/areaSights/$sightId"
                ).data.trackingLink.shortUrl
            }.getOrNull()
            if (shortUrl != null) {
                // The map is copied so the StateFlow gets a new value and emits it.
                selectedSightId.update { current ->
                    current.toMutableMap().apply { put(sightId, shortUrl) }
                }
            }
        }.launchIn(viewModelScope)

        combine(sightSelections, searchEnabled, marketingData) { selection, enabled, marketing ->
            if (selection.isNullOrEmpty() || !enabled) return@combine
            // Resetting the flag re-runs this combine, which then returns at the guard, so each
            // enable emits the selection at most once.
            searchEnabled.value = false
            searchQueries.emit(selection)
            if (marketing != null) {
                favorites.emit(marketing)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Lets Hilt build the view model with the parameter supplied at creation time.
     */
    @AssistedFactory
    interface Factory {
        fun create(parameter: AreaCyviZoParameter): AreaSightViewModel
    }

    data class MarketingData(
        val areaName: String,
        val areaId: Long,
        val areaSightName: String,
    )
}

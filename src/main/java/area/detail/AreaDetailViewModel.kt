/*
 * Loads one area's detail and a paged list of its items, and exposes both as flows for the screen.
 * The assisted parameter is pushed into requestTrigger at init, sharedRequests turns it into a
 * repository fetch, and detailState maps each successful response to view data. The init block
 * then copies the server's selected category, sort and maxPrice back into the filter flows.
 * pagingData combines detail with those filter flows and builds a new pager on each change,
 * resetting pagingState and emitting on loadEvents first, while HTTP errors go to errorEvents and
 * loadingStatus tracks Loading results.
 */
package area.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import area2.SybeRelViewData
import area2.SelectedCategoryViewData
import quavitro.QuaviTroSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.time.LocalDate
import app.area.mapper.toAreaDetailUiModel
import result.ApiResult
import kr.co.belrato.core.model.response.ErrorResponseDTO
import paging.createPager
import app.area.category.SybeRelParameter
import app.network.error.InternalRepository
import settings2.AppPreferences
import state.LoadingState2
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Built through Factory, so parameter comes from the caller while context and internalRepository
 * are injected.
 */
@HiltViewModel(assistedFactory = AreaDetailViewModel.Factory::class)
class AreaDetailViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted private val parameter: SybeRelParameter,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(param: SybeRelParameter): AreaDetailViewModel
    }


    /**
     * Holds the latest request parameter; replay 1 lets sharedRequests and detailState's combine
     * see it whenever they start, and DROP_OLDEST with no extra buffer means emit never suspends
     * and only replaces the replayed value.
     */
    private val requestTrigger: MutableSharedFlow<SybeRelParameter> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    /**
     * Reset to a fresh LoadingState2 each time pagingData builds a pager.
     */
    private val pagingState: MutableStateFlow<LoadingState2> =
        MutableStateFlow(LoadingState2.create())

    private val sortOrder: MutableStateFlow<String> = MutableStateFlow("RECOMMEND")
    private val latitude: MutableStateFlow<Double> = MutableStateFlow(0.0)
    private val longitude: MutableStateFlow<Double> = MutableStateFlow(0.0)
    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val selectedDate: MutableStateFlow<LocalDate?> = MutableStateFlow(null)

    private val categoryState: MutableStateFlow<SelectedCategoryViewData?> =
        MutableStateFlow(null)

    val loadingFlag: StateFlow<Boolean> get() = loadingStatus

    val selectedCategory: MutableStateFlow<SelectedCategoryViewData?>
        get() = categoryState

    val useDate: MutableStateFlow<LocalDate?> get() = selectedDate
    val state: StateFlow<SybeRelViewData?> get() = detailState
    val sortType: MutableStateFlow<String> get() = sortOrder
    val maxPrice: MutableStateFlow<Double> get() = latitude
    val minPrice: MutableStateFlow<Double> get() = longitude
    val isInstantBooking: MutableStateFlow<Boolean> get() = isLoading
    val pagingStateFlow: MutableStateFlow<LoadingState2> get() = pagingState
    val pagingDataFlow get() = pagingData
    val errorEventsFlow: MutableSharedFlow<ErrorResponseDTO<*>> get() = errorEvents
    val loadEventsFlow: MutableSharedFlow<Unit> get() = loadEvents
    val totalCount: MutableStateFlow<Int> get() = pageNumber
    val parametersValue: SybeRelParameter get() = parameter

    /**
     * transformLatest cancels collection of a still-running fetch when a new parameter arrives.
     * Lazily starts sharing at the first subscriber (the init block) and never stops, so the fetch
     * runs once per parameter however many collectors there are, and replay 1 hands late
     * collectors the latest result.
     */
    private val sharedRequests = requestTrigger
        .transformLatest { params ->
            emitAll(
                internalRepository.fetchTicket(params.areaId)
            )
        }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1,
        )

    /**
     * Pairs the latest request with the latest result so the UI model carries the request's sort,
     * category and showAreaMainButton. Any non-success result, including Loading, and a success
     * with null data all yield null.
     */
    private val detailState: StateFlow<SybeRelViewData?> =
        combine(requestTrigger, sharedRequests) { request, result ->
            if (result is ApiResult.Success2) {
                result.response.data?.let {
                    it.toAreaDetailUiModel(
                        context = context,
                        selectedSortType = request.sortKey,
                        selectedCategoryId = request.categoryId,
                        showAreaMainButton = request.showAreaMainButton,
                    )
                }
            } else null
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null,
        )

    /** The area title for the collapsed toolbar; empty until the area has loaded. */
    val collapsedTitle: StateFlow<String> =
        detailState
            .map { it?.areaTitle ?: "" }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = "",
            )

    /**
     * No replay and no buffer: emit suspends until every current subscriber has taken the value,
     * and a value emitted while nobody collects is lost.
     */
    private val errorEvents: MutableSharedFlow<ErrorResponseDTO<*>> = MutableSharedFlow()
    private val loadEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    /**
     * Passed as the flow itself to every QuaviTroSource and exposed as totalCount.
     */
    private val pageNumber: MutableStateFlow<Int> = MutableStateFlow(0)

    // Every change of detail or filters resets the paging state and builds a new pager.
    private val pagingData =
        combine(
            detailState,
            categoryState,
            sortOrder,
            latitude,
            longitude,
            isLoading,
            selectedDate,
        ) { values: Array<Any?> ->
            val detail = values[0] as SybeRelViewData?
            val selected = values[1] as SelectedCategoryViewData?
            val sort = values[2] as String
            val lat = values[3] as Double
            val lon = values[4] as Double
            val loading = values[5] as Boolean
            val date = values[6] as LocalDate?

            pagingState.value = LoadingState2.create()
            // Suspends until current loadEvents subscribers receive it, so a slow subscriber
            // delays the new pager.
            loadEvents.emit(Unit)

            createPager {
                // detailState starts as null, so until the area loads this lambda yields null
                // instead of a source.
                detail?.let {
                    QuaviTroSource(
                        context,
                        internalRepository,
                        it.areaId,
                        // the sub category wins over its parent
                        selected?.subId ?: selected?.parentId,
                        sort,
                        it.maxPrice,
                        lat,
                        lon,
                        loading,
                        date,
                        pageNumber,
                    )
                }
            }
        }
            .transformLatest { pager -> emitAll(pager.flow) }
            .cachedIn(viewModelScope)

    init {
        // Launched because emit suspends; with replay 1 the parameter stays available to
        // collectors that start later.
        viewModelScope.launch {
            requestTrigger.emit(parameter)
        }

        // Only HttpError results are forwarded; map is used for its side effect and its Unit
        // results are dropped. This subscription also starts sharedRequests.
        sharedRequests
            .map {
                if (it is ApiResult.HttpError) {
                    errorEvents.emit(it.error)
                }
            }
            .launchIn(viewModelScope)

        // Subscribing here starts detailState and, through it, the fetch. Each new detail
        // overwrites the filters with the resolved category, the sort and the maxPrice. Since
        // these flows feed pagingData, each write that changes a value triggers another pager,
        // while writes equal to the current value are skipped by StateFlow.
        detailState.map { result ->

            if (result == null) {
                categoryState.value =
                    SelectedCategoryViewData(null, null)
            } else {

                val targetId = result.selectedCategoryId

                if (targetId == null) {
                    categoryState.value =
                        SelectedCategoryViewData(null, null)
                } else {
                    categoryState.value =
                        resolveCategory(
                            categories = result.categories,
                            targetCategoryId = targetId,
                        )
                }

            }

            sortOrder.value = result?.selectedSortType ?: "RECOMMEND"
            // Falls back to 0.0, the flow's own start value, when there is no detail.
            latitude.value = result?.maxPrice ?: 0.0

            result?.let {
                // Written only for a loaded detail; a null result leaves the stored area id as it
                // was.
                AppPreferences
                    .get(context)
                    .setRecentlyAreaId(it.areaId)
            }

        }.launchIn(viewModelScope)
    }

    /**
     * True exactly while the latest shared result is ApiResult.Loading, and false before any
     * result arrives.
     */
    private val loadingStatus: StateFlow<Boolean> =
        sharedRequests
            .map { it is ApiResult.Loading }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = false,
            )

    /**
     * Finds where targetCategoryId sits in the two-level category tree. A top-level match gives
     * parentId = target and subId = null; a subcategory match gives its parent's id and the
     * target. Lists are scanned in order and a parent is checked before its own subcategories, so
     * the first match wins. Example: categories [id 1 with subs 11, 12] and target 12 give
     * parentId 1, subId 12; target 99 gives (null, null).
     */
    private fun resolveCategory(
        categories: List<SybeRelViewData.Category>,
        targetCategoryId: Long,
    ): SelectedCategoryViewData {

        fun findCategoryPair(
            categoriesList: List<SybeRelViewData.Category>,
            targetId: Long,
        ): SelectedCategoryViewData {

            // forEach is inline, so each return inside it leaves findCategoryPair at once.
            categoriesList.forEach { category ->

                if (category.id == targetId) {
                    return SelectedCategoryViewData(
                        parentId = targetId,
                        subId = null,
                    )
                }

                category.subCategories.forEach { subCategory ->
                    if (subCategory.id == targetId) {
                        return SelectedCategoryViewData(
                            parentId = category.id,
                            subId = targetId,
                        )
                    }
                }
            }

            return SelectedCategoryViewData(null, null)
        }

        return findCategoryPair(
            categoriesList = categories,
            targetId = targetCategoryId,
        )
    }
}

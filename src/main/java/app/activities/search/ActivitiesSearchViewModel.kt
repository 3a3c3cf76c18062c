package app.activities.search

import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import activity.ActivityCardViewData
import api.AuthRepository as ApiService
import app.network.error.InternalRepository
import room.RoomRepository
import app.search.parameter.SearchScreenParameter
import app.search3.SearchAreaViewData
import app.search3.SearchFilter
import app.search3.SearchState
import app.search3.toInitPopularArea
import app.tracking.SearchTracker
import state.LoadingState2
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import goods.search.GoodsPager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import paging.createPager
import search.mapping.toSearchFilters

/**
 * 체험(투어) 상품 검색 화면 Activity ViewModel
 */
@HiltViewModel(assistedFactory = ActivitiesSearchViewModel.Factory::class)
class ActivitiesSearchViewModel @AssistedInject constructor(
    @ApplicationContext val context: Context,
    val internalRepository: InternalRepository,
    val roomRepository: RoomRepository,
    val repository: ApiService,
    @Assisted val parameter: SearchScreenParameter?,
) : ViewModel() {

    /** Assisted injection factory — search 파라미터 전달 */
    @AssistedFactory
    interface Factory {
        fun create(parameter: SearchScreenParameter?): ActivitiesSearchViewModel
    }

    /** 일회성 이벤트 */
    val events = MutableSharedFlow<Unit>()

    /** 메시지 이벤트 */
    val messages = MutableSharedFlow<Unit>()

    // ── 필터 상태 ──────────────────────────────────────────────────────────

    val keywordFlow       = MutableStateFlow<TextFieldValue?>(value = null)
    /**
     * null means no filter of that kind.
     */
    val selectedCategory  = MutableStateFlow<SearchFilter.Category?>(value = null)
    val selectedChildCategories = MutableStateFlow<List<Long>?>(value = null)
    val selectedAreaIds   = MutableStateFlow<List<Long>?>(value = null)
    val sortOption        = MutableStateFlow<String?>(value = null)

    // ── 페이징 상태 ────────────────────────────────────────────────────────

    /** 페이징 상태 */
    val pagingState = MutableStateFlow(LoadingState2.create())

    private fun resetPagingState() {pagingState.value = LoadingState2.create()}

    // ── 포커스 / 키보드 상태 ───────────────────────────────────────────────

    private val focusState = MutableStateFlow(value = false)

    // ── 키워드 상태 ────────────────────────────────────────────────────────

    /** Room 최근 검색 키워드 */
    private val recentKeywords = MutableStateFlow<List<String>>(value = emptyList())
    private val popularAreas = MutableStateFlow<List<SearchState.InitScreen.Area>>(value = emptyList())

    /** 키워드와 일치하는 지역 목록 (null: 아직 조회 전) */
    val suggestions = MutableStateFlow<List<SearchAreaViewData>?>(value = null)

    /** 키워드의 검색 필터 (카테고리·지역·정렬) */
    val searchFilters = MutableStateFlow<SearchFilter?>(value = null)
    private val searchFiltersError = MutableStateFlow(value = false)

    /** 검색 결과 수 */
    val totalCount = MutableStateFlow<Int?>(value = null)

    /** 지역 상세 정보 — 지역 페이지에서 진입한 경우의 검색 로그 파라미터 */
    val searchLogParams = MutableStateFlow(SearchTracker.MarketingData(areaId = null, areaName = null, keyword = ""))

    /** 상위·하위 카테고리를 합친 카테고리 ID 목록 */
    val categoryFilters = combine(
        flow = selectedCategory,
        flow2 = selectedChildCategories,
    ) { parent, children ->
        // Children of another category (left over from an earlier tab) are not part of the filter.
        val ownChildren = children?.filter { id -> parent?.children?.any { it.categoryId == id } == true }
        if (!ownChildren.isNullOrEmpty()) ownChildren else parent?.let { listOf(it.categoryId) }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    /** 화면 제목 — 현재 검색어 */
    val title: StateFlow<String> = keywordFlow
        .map { it?.text.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /** 검색어와 이름이 같은 지역 — 있으면 화면이 그 지역 페이지로 이동 */
    val selectedArea: StateFlow<Long?> = combine(
        flow = suggestions,
        flow2 = keywordFlow,
    ) { areas, keyword ->
        AreaIdMatcher().createMatch(areas, keyword)
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = null)

    /**
     * The filters are shown only for a loaded, error-free result; a search that found nothing
     * without any filter set shows none of them.
     */
    @Suppress("UNCHECKED_CAST")
    val categories: StateFlow<List<SearchFilter.Category>?> = combine(
        searchFiltersError, searchFilters, totalCount, categoryFilters, selectedAreaIds
    ) { hasError, result, count, categoryIds, areaIds ->
        CategoryListSelector().createCategories(hasError, result, count, categoryIds, areaIds) as List<SearchFilter.Category>?
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @Suppress("UNCHECKED_CAST")
    val areaOptions: StateFlow<List<SearchFilter.Country>?> = combine(
        searchFiltersError, searchFilters, totalCount, categoryFilters, selectedAreaIds
    ) { hasError, result, count, categoryIds, areaIds ->
        AreaListSelector().createAreas(hasError, result, count, categoryIds, areaIds) as List<SearchFilter.Country>?
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @Suppress("UNCHECKED_CAST")
    val sortOptions: StateFlow<List<SearchFilter.SortType>?> = combine(
        searchFiltersError, searchFilters, totalCount, categoryFilters, selectedAreaIds
    ) { hasError, result, count, categoryIds, areaIds ->
        SubCategoryListSelector().createSubCategories(hasError, result, count, categoryIds, areaIds) as List<SearchFilter.SortType>?
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** 검색 요청 — 키워드·카테고리·지역·정렬 중 하나라도 바뀌면 트리거 */
    private val requestTrigger = combine(
        flow = keywordFlow,
        flow2 = categoryFilters,
        flow3 = selectedAreaIds,
        flow4 = sortOption,
    ) { keyword, categories, areas, sort ->
        // No request before a keyword is entered and the keyword's sort options have arrived.
        val text = keyword?.text
        if (text.isNullOrBlank() || sort == null) {
            null
        } else {
            ActivitiesSearchData(
                keyword = text,
                categoryIds = categories,
                areaIds = areas,
                sortKey = sort,
            )
        }
    }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            replay = 1,
        )

    /**
     * The init screen (recent keywords and popular areas) shows while the field is focused or
     * no search has been made; otherwise the searched screen.
     */
    val searchState: StateFlow<SearchState?> = combine(
        flow = combine(focusState, requestTrigger) { focused, request -> focused || request == null },
        flow2 = combine(recentKeywords, popularAreas) { recent, popular -> SearchState.InitScreen(recent, popular) },
        flow3 = requestTrigger.map { request -> if (request != null) SearchState.SearchedScreen else null },
    ) { showInit, initScreen, searchedScreen ->
        if (showInit || searchedScreen == null) initScreen else searchedScreen
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = null)

    /**
     * Each request builds a new pager; transformLatest cancels the previous request's flow as soon
     * as a new request arrives, so only the latest filters feed the results. cachedIn keeps the
     * loaded pages in viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val searchResults: Flow<PagingData<ActivityCardViewData>> = requestTrigger
        .map {
            // For non-null search data, paging is reset and an emit is triggered in a coroutine.
            // Null data skips both but still builds a pager.
            if (it != null) {
                resetPagingState()
                viewModelScope.launch {
                    messages.emit(Unit)
                }
            }
            createPager {
                it?.let { search ->
                    GoodsPager(
                        context = context,
                        internalRepository = repository,
                        keyword = search.keyword,
                        categoryIds = search.categoryIds.orEmpty(),
                        areaIds = search.areaIds.orEmpty(),
                        sortKey = search.sortKey,
                        totalCount = totalCount,
                    )
                }
            }.flow
        }
        .transformLatest { emitAll(it) }
        .cachedIn(viewModelScope)

    /** 지역 필터가 선택되어 있는지 */
    val showAreaFilterButton: StateFlow<Boolean> = selectedAreaIds
        .map { !it.isNullOrEmpty() }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )

    /**
     * Each job holds the latest launch of its loader so that the next call can cancel it.
     */
    private var recentKeywordJob: Job? = null
    private var suggestionsJob: Job? = null
    private var filtersJob: Job? = null
    private var countJob: Job? = null
    private var searchJob: Job? = null

    /** The entry parameter's categories and areas are applied to the first filters only. */
    private var isParameterApplied = false

    init {
        keywordFlow.onEach { keyword ->
            val text = keyword?.text.orEmpty()
            // Whitespace-only terms start no request, but the untrimmed text is what gets
            // requested and saved.
            if (text.trim().isNotEmpty()) {
                loadSuggestions(text)
                loadSearchFilters(text)
                saveKeyword(text)
                events.emit(Unit)
            }
        }.launchIn(viewModelScope)

        // Sub-categories of another category never carry over to a newly selected one.
        selectedCategory.onEach { category ->
            selectedChildCategories.value = selectedChildCategories.value
                ?.filter { id -> category?.children?.any { it.categoryId == id } == true }
                ?.takeIf { it.isNotEmpty() }
        }.launchIn(viewModelScope)

        // A new filter set starts with its first sort type.
        searchFilters.onEach { filter ->
            sortOption.value = filter?.sortTypes?.firstOrNull()?.key
        }.launchIn(viewModelScope)

        // Every request also asks for its total count.
        requestTrigger.onEach { request ->
            if (request != null) {
                loadTotalCount(request)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * 검색창 텍스트 변경 처리.
     */
    fun searchKeyword(changedKeyword: String, isClearFilter: Boolean) =
        search(
            TextFieldValue(text = changedKeyword, selection = TextRange(index = changedKeyword.length)),
            isClearFilter
        )

    /**
     * searchKeyword의 TextFieldValue 오버로드.
     */
    fun search(changedKeyword: TextFieldValue, isClearFilter: Boolean) {
        // The filters are cleared before the keyword is set. Combines that observe both may first
        // emit the cleared filters with the old keyword.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            if (isClearFilter) {
                selectedCategory.value = null
                selectedChildCategories.value = null
                selectedAreaIds.value = null
                sortOption.value = null
                resetPagingState()
            }
            // 동일 값을 다시 넣기 위해 null을 거쳤다가 100ms 후에 세팅 : trigger를 유발 시키기 위함
            if (keywordFlow.value == changedKeyword) {
                keywordFlow.value = null
                delay(100)
            }
            keywordFlow.value = changedKeyword
        }
    }

    /** 검색창 포커스 상태 변경 */
    fun onSearchFocusChanged(isFocused: Boolean) {
        focusState.value = isFocused
    }

    /** 진입 파라미터로 초기 상태 로드 */
    fun onSearchSubmitted() {
        viewModelScope.launch {
            val keyword = parameter?.keyword
            if (!keyword.isNullOrEmpty()) {
                searchKeyword(keyword, false)
            }
            refreshRecentKeywords()
            loadPopularAreas()

            // 지역 페이지에서 진입한 경우 지역 정보 로드
            val areaId = parameter?.areaIdFromAreaPage
            if (areaId != null) {
                loadAreaById(areaId)
            }
        }
    }

    /** Room 최근 키워드 목록 갱신 */
    fun refreshRecentKeywords() {
        // Cancelling the earlier read keeps a slower, older read from overwriting a newer list.
        recentKeywordJob?.cancel()
        recentKeywordJob = viewModelScope.launch {
            // Any failure other than cancellation while reading leaves an empty list.
            recentKeywords.value = runCatching { roomRepository.recentKeywords().map { it.keyword } }
                .getOrElse {
                    if (it is CancellationException) throw it
                    emptyList()
                }
        }
    }

    /** 최근 검색 키워드 전체 삭제 후 목록 갱신 */
    fun clearRecentKeywords() {
        viewModelScope.launch {
            // The await keeps the refresh from reading before the delete finishes.
            async { roomRepository.deleteAllKeywords() }.await()
            refreshRecentKeywords()
        }
    }

    /** 키워드 DB 저장 후 목록 갱신 */
    fun saveKeyword(keyword: String) {
        viewModelScope.launch {
            async {
                roomRepository.saveKeyword(
                    keyword = keyword
                )
            }.await()
            // The refresh runs only after the save completes, so the new keyword is included.
            refreshRecentKeywords()
        }
    }

    /**
     * 지역 정보 로드. A failure leaves the log parameters without an area.
     */
    fun loadAreaById(areaId: Long) {
        viewModelScope.launch {
            runCatching {
                repository.fetchAreaDetail(
                    areaIdx = areaId,
                    locale = internalRepository.waugPreference.languageCode(),
                    currency = internalRepository.waugPreference.currency,
                ).data
            }.onSuccess { areaDetail ->
                if (areaDetail != null) {
                    searchLogParams.value = SearchTracker.MarketingData(
                        areaId = areaDetail.id,
                        areaName = areaDetail.title,
                        keyword = ""
                    )
                }
            }
        }
    }

    /** 인기 지역 로드 — 실패하면 빈 목록 */
    fun loadPopularAreas() {
        viewModelScope.launch {
            popularAreas.value = runCatching { repository.fetchPopularAreas().data }
                .getOrNull()
                .orEmpty()
                .map { it.toInitPopularArea() }
        }
    }

    /**
     * 키워드와 일치하는 지역 — 이전 요청 job을 취소해 중복 호출 방지. Areas nested under countries
     * come first, then top-level areas. A failure shows no areas.
     */
    fun loadSuggestions(keyword: String) {
        suggestionsJob?.cancel()
        suggestionsJob = viewModelScope.launch {
            // Clearing first hides the previous keyword's areas while the new ones load.
            suggestions.value = null
            suggestions.value = runCatching {
                repository.searchKeyword(
                    keyword = keyword,
                    locale = internalRepository.waugPreference.languageCode()
                ).data
            }.getOrNull()?.let {
                (it.countries.flatMap { country -> country.areasInCountry } + it.areas)
                    .map { area ->
                        SearchAreaViewData(
                            areaId = area.id,
                            areaImage = area.titleImagePath,
                            areaName = area.title
                        )
                    }
            } ?: emptyList()
        }
    }

    /**
     * 키워드의 검색 필터 로드 — 이전 요청 job은 취소. A failure keeps the previous filters and marks
     * the error, which hides the filter views.
     */
    fun loadSearchFilters(keyword: String) {
        filtersJob?.cancel()
        filtersJob = viewModelScope.launch {
            runCatching { repository.fetchSearchFilters(keyword = keyword).data }
                .onSuccess { data ->
                    searchFiltersError.value = false
                    val filter = data?.toSearchFilters(context)
                    if (filter != null) applyParameter(filter)
                    searchFilters.value = filter
                    sortOption.value = filter?.sortTypes?.firstOrNull()?.key
                }
                .onFailure {
                    searchFiltersError.value = true
                }
        }
    }

    /**
     * Keeps only the entry parameter's categories and areas that exist in the first filters.
     */
    private fun applyParameter(filter: SearchFilter) {
        if (isParameterApplied) return
        isParameterApplied = true
        val parentId = parameter?.parentCategoryId
        if (parentId != null) {
            filter.categories.find { it.categoryId == parentId }?.let { category ->
                selectedCategory.value = category
                parameter?.childCategoryIds?.let { selectedChildren ->
                    selectedChildCategories.value = category.children.map { it.categoryId }
                        .intersect(selectedChildren.toSet())
                        .toList()
                }
            }
        }
        parameter?.areaIds?.let { selectedAreas ->
            selectedAreaIds.value = filter.countries.flatMap { it.areas }.map { it.areaId }
                .intersect(selectedAreas.toSet())
                .toList()
        }
    }

    /** 검색 결과 수 — 이전 요청은 취소. A failure keeps the previous count. */
    private fun loadTotalCount(request: ActivitiesSearchData) {
        countJob?.cancel()
        countJob = viewModelScope.launch {
            runCatching {
                repository.fetchActivitySearchCount(
                    keyword = request.keyword,
                    categoryIds = request.categoryIds.orEmpty().joinToString(","),
                    areaIds = request.areaIds.orEmpty().joinToString(","),
                ).data
            }.onSuccess { dto ->
                totalCount.value = dto?.totalCount
            }
        }
    }

    /**
     * keyword and sortKey are never null. An absent value becomes "".
     */
    data class ActivitiesSearchData(val keyword: String, val categoryIds: List<Long>?, val areaIds: List<Long>?, val sortKey: String)
}

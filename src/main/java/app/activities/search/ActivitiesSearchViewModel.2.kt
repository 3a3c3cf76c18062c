/*
 * Drives an activity search screen from MutableStateFlow inputs: keyword, parent and child
 * categories, areas, sort key and search-bar focus. Derived StateFlows combine these inputs to
 * decide whether recent keywords, autocomplete suggestions or search results are shown.
 * requestTrigger turns every filter change into a paged repository query, exposed as
 * searchResults. The init block chains side effects: a non-empty keyword loads autocomplete, the
 * first autocomplete entry loads related keywords, and keyword, category or area changes run a
 * filtered search into uiState. Each repeated loader cancels its previous Job before launching, so
 * only the newest request keeps writing its state.
 */
package app.activities.search

import android.content.Context
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.network.error.InternalRepository
import room.RoomRepository
import app.search.parameter.SearchScreenParameter
import app.search.state.SearchUiState
import app.state.LoadingState2
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Hilt ViewModel built through the assisted Factory, so the screen's SearchScreenParameter is
 * supplied at creation while the context and repositories are injected.
 */
@HiltViewModel(assistedFactory = ActivitiesSearchViewModel.Factory::class)
class ActivitiesSearchViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    val internalRepository: InternalRepository,
    private val roomRepository: RoomRepository,
    @Assisted val parameter: SearchScreenParameter?,
) : ViewModel() {

    /** Assisted injection factory — search 파라미터 전달 */
    @AssistedFactory
    interface Factory {
        /**
         * Returns a ViewModel bound to the given parameter. A null parameter means
         * onSearchSubmitted applies no keyword and loads no area.
         */
        fun create(parameter: SearchScreenParameter?): ActivitiesSearchViewModel
    }

    /**
     * Starts as SearchData(null, null, "") and is replaced only by results collected in
     * runFilteredSearch.
     */
    val uiState = MutableStateFlow<SearchUiState>(SearchUiState.SearchData(null, null, ""))

    /** 일회성 이벤트 */
    val events = MutableSharedFlow<Unit>()

    /** 메시지 이벤트 */
    val messages = MutableSharedFlow<Unit>()

    // ── 필터 상태 ──────────────────────────────────────────────────────────

    val keywordFlow       = MutableStateFlow<TextFieldValue?>(value = null)
    /**
     * Used as the category filter only while childCategoryIds is null or empty. Every change,
     * including the initial null, resets paging through the init collector.
     */
    val parentCategoryId  = MutableStateFlow<String?>(value = null)
    /**
     * A non-empty list here takes precedence over parentCategoryId in categoryIds.
     */
    val childCategoryIds  = MutableStateFlow<List<String>?>(value = null)
    /**
     * Feeds showSearchResult, requestTrigger, hintVisibility and the filtered search in init.
     */
    val areaIds           = MutableStateFlow<List<String>?>(value = null)
    /**
     * Read only by requestTrigger, where null becomes an empty string.
     */
    val sortKey           = MutableStateFlow<String?>(value = null)

    // ── 페이징 상태 ────────────────────────────────────────────────────────

    /** 페이징 상태 */
    val pagingState = MutableStateFlow(LoadingState2.create())

    /**
     * Replaces the paging state with a fresh LoadingState2 instead of mutating the existing one.
     */
    private fun resetPagingState() {pagingState.value = LoadingState2.create()}

    // ── 포커스 / 키보드 상태 ───────────────────────────────────────────────

    private val focusState = MutableStateFlow(value = false)

    // ── 키워드 상태 ────────────────────────────────────────────────────────

    /** Room 최근 검색 키워드 */
    private val recentKeywords = MutableStateFlow<List<String>>(value = emptyList())
    /**
     * Filled by loadPopularKeywords, which maps a null result to an empty list.
     */
    private val popularKeywords = MutableStateFlow<List<String>>(value = emptyList())

    /** 자동 완성 키워드 */
    private val autocompleteKeywords = MutableStateFlow<List<String>?>(value = null)

    /** 연관 키워드 */
    val relatedKeywords = MutableStateFlow<List<String>?>(value = null)

    /** 지역 상세 정보 */
    val selectedArea = MutableStateFlow<Any?>(value = null)

    /** 상위·하위 카테고리를 합친 카테고리 ID 목록 */
    val categoryIds = combine(
        flow = parentCategoryId,
        flow2 = childCategoryIds,
    ) { parent, children ->
        if (!children.isNullOrEmpty()) children else parent?.let { listOf(it) }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null,
    )

    /**
     * True only while focused and both autocomplete and related lists are null or empty.
     * categoryIds and areaIds are combined but ignored, so they only trigger recomputation. The
     * value is null until the first combine.
     */
    val showRecentKeywords = combine(
        flow = focusState,
        flow2 = autocompleteKeywords,
        flow3 = relatedKeywords,
        flow4 = categoryIds,
        flow5 = areaIds,
    ) { focused, autocomplete, related, _, _ ->
        focused && autocomplete.isNullOrEmpty() && related.isNullOrEmpty()
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = null)

    /**
     * True while focused and at least one autocomplete keyword exists. Clearing autocomplete to
     * null at the start of a new lookup turns this off.
     */
    val showAutocomplete = combine(
        flow = focusState,
        flow2 = autocompleteKeywords,
        flow3 = relatedKeywords,
        flow4 = categoryIds,
        flow5 = areaIds,
    ) { focused, autocomplete, _, _, _ ->
        focused && !autocomplete.isNullOrEmpty()
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = null)

    /**
     * Ignores the keyword. For example, unfocused with categoryIds ["A"] gives true, and unfocused
     * with both lists null or empty gives false.
     */
    val showSearchResult = combine(
        flow = focusState,
        flow2 = autocompleteKeywords,
        flow3 = relatedKeywords,
        flow4 = categoryIds,
        flow5 = areaIds,
    ) { focused, _, _, categories, areas ->
        !focused && (!categories.isNullOrEmpty() || !areas.isNullOrEmpty())
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = null)

    /**
     * Pairs recent and popular keywords; replay = 1 gives late collectors the latest pair
     * immediately.
     */
    private val keywordLists = combine(
        flow = recentKeywords,
        flow2 = popularKeywords,
    ) { recent, popular ->
        return@combine recent to popular
    }.shareIn(scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /** 키워드가 비어 있을 때만 노출되는 지역 정보 */
    val displayedArea = combine(
        flow = selectedArea,
        flow2 = keywordFlow,
    ) { area, keyword ->
        if (keyword?.text.isNullOrEmpty()) area else null
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = null)

    /**
     * Bundles related keywords, autocomplete keywords and the displayed area. The area part is
     * null whenever the keyword has text.
     */
    private val keywordSuggestions = combine(
        flow = relatedKeywords,
        flow2 = autocompleteKeywords,
        flow3 = displayedArea,
    ) { related, autocomplete, area ->
        Triple(related, autocomplete, area)
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /** 자동 완성 */
    val suggestionState = combine(
        flow = focusState,
        flow2 = keywordLists,
        flow3 = keywordSuggestions,
    ) { focused, lists, suggestions ->
        if (focused) lists to suggestions else null
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = null)

    /** 검색 요청 — 키워드·카테고리·지역·정렬 중 하나라도 바뀌면 트리거 */
    private val requestTrigger = combine(
        flow = keywordFlow,
        flow2 = categoryIds,
        flow3 = areaIds,
        flow4 = sortKey,
    ) { keyword, categories, areas, sort ->
        ActivitiesSearchData(
            keyword = keyword?.text.orEmpty(),
            categoryIds = categories,
            areaIds = areas,
            sortKey = sort.orEmpty(),
        )
    }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1,
        )

    /**
     * Each new ActivitiesSearchData maps to a repository paging flow. transformLatest stops
     * collecting the previous flow as soon as a newer request arrives, and cachedIn keeps the
     * loaded pages in viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val searchResults = requestTrigger
        .map { searchData -> internalRepository.getActivities(searchData) }
        .transformLatest { emitAll(it) }
        .cachedIn(viewModelScope)

    /**
     * True when at least one area ID is selected. Both null and an empty list give false.
     */
    val hintVisibility: StateFlow<Boolean> = areaIds
        .map { !it.isNullOrEmpty() }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            false
        )

    /**
     * Each job field holds the coroutine from the last call of its loader, so the next call can
     * cancel it and only the newest request writes its state.
     */
    private var recentKeywordJob: Job? = null
    private var autocompleteJob: Job? = null
    private var searchJob: Job? = null
    private var relatedKeywordJob: Job? = null

    /**
     * Starts collectors for the ViewModel's lifetime. Together they form the chain keyword →
     * autocomplete → first suggestion → related keywords, plus the keyword-driven filtered search.
     */
    init {
        // The initial null and any empty text load nothing and leave autocompleteKeywords as they
        // were.
        keywordFlow.onEach { keyword ->
            val text = keyword?.text.orEmpty()
            if (text.isNotEmpty()) {
                loadAutocomplete(text)
            }
        }.launchIn(viewModelScope)

        // Also fires once for the initial null, resetting paging at startup.
        parentCategoryId.onEach { resetPagingState() }.launchIn(viewModelScope)

        // The null emitted when a lookup starts, or an empty list, skips the related-keyword
        // request.
        autocompleteKeywords.onEach { keywords ->
            keywords?.firstOrNull()?.let { loadRelatedKeywords(it) }
        }.launchIn(viewModelScope)

        // 키워드가 있으면 카테고리·지역 조건과 함께 검색
        combine(
            flow = keywordFlow,
            flow2 = categoryIds,
            flow3 = areaIds,
        ) { keyword, categories, areas ->
            if (keyword != null && keyword.text.isNotEmpty()) {
                // Runs again whenever the keyword, categories or areas change while the keyword
                // has text. With an empty keyword, uiState keeps its last result.
                runFilteredSearch(keyword.text, categories, areas)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * 검색창 텍스트 변경 처리.
     */
    fun onKeywordChanged(changedKeyword: String, isClearFilter: Boolean) =
        dispatchKeywordChange(
            TextFieldValue(text = changedKeyword, selection = TextRange(index = changedKeyword.length)),
            isClearFilter
        )

    /**
     * onKeywordChanged의 TextFieldValue 오버로드.
     */
    fun dispatchKeywordChange(changedKeyword: TextFieldValue, isClearFilter: Boolean) {
        // Filters are cleared before the keyword is set, so the keyword update is combined with
        // the already-cleared filters.
        viewModelScope.launch {
            if (isClearFilter) {
                parentCategoryId.value = null
                childCategoryIds.value = null
                areaIds.value = null
                // Explicit reset is needed because setting parentCategoryId to null emits nothing
                // when it was already null.
                resetPagingState()
            }
            // Setting this triggers autocomplete, the filtered search and a new requestTrigger
            // query.
            keywordFlow.value = changedKeyword
        }
    }

    /** 검색창 포커스 상태 변경 */
    fun setFocused(isFocused: Boolean) {
        // Drives the show flags, and suggestionState becomes null whenever this is false.
        focusState.value = isFocused
    }

    /** 진입 파라미터로 초기 상태 로드 */
    fun onSearchSubmitted() {
        // Applies the entry parameter: the keyword first, then the recent and popular lists, then
        // the area.
        viewModelScope.launch {
            // Applies the parameter keyword without clearing filters, then reloads recent and
            // popular keywords.
            fun onKeywordLoaded() {
                val keyword = parameter?.keyword
                if (!keyword.isNullOrEmpty()) {
                    onKeywordChanged(keyword, false)
                }
                refreshRecentKeywords()
                loadPopularKeywords()
            }

            val keyword = parameter?.keyword
            if (!keyword.isNullOrEmpty()) {
                // The suggestion values are ignored; onKeywordLoaded runs once per emission.
                // collect suspends until this flow completes, so the area load below waits for it.
                internalRepository.searchSuggestions(keyword = keyword)
                    .collect {
                        onKeywordLoaded()
                    }
            } else {
                // Without a keyword, the lists load immediately.
                onKeywordLoaded()
            }

            // 지역 페이지에서 진입한 경우 지역 정보 로드
            val areaId = parameter?.areaIdFromAreaPage
            // Areas load only when entered from an area page, that is, when an area ID is present.
            if (areaId != null) {
                loadAreaById(areaId)
            }
        }
    }

    /** Room 최근 키워드 목록 갱신 */
    fun refreshRecentKeywords() {
        // Cancelling first means that of overlapping refreshes, only the latest writes
        // recentKeywords.
        recentKeywordJob?.cancel()
        recentKeywordJob = viewModelScope.launch {
            // Any failure other than cancellation while reading leaves an empty list.
            recentKeywords.value = runCatching { roomRepository.recentKeywords().map { it.keyword } }
                .getOrElse {
                    // Rethrowing keeps the cancel in refreshRecentKeywords effective; otherwise a
                    // cancelled read would overwrite the list with empty.
                    if (it is CancellationException) throw it
                    emptyList()
                }
        }
    }

    /** 최근 검색 키워드 전체 삭제 후 목록 갱신 */
    fun clearRecentKeywords() {
        viewModelScope.launch {
            // Awaiting deletion before refreshing makes the reloaded list reflect it. If deletion
            // throws, the refresh is not reached.
            async { roomRepository.deleteAllKeywords() }.await()
            refreshRecentKeywords()
        }
    }

    /** 키워드 DB 저장 후 목록 갱신 */
    fun saveKeyword(keyword: String) {
        // Saving completes before the refresh, so the new keyword appears in recentKeywords.
        viewModelScope.launch {
            async {
                roomRepository.saveKeyword(
                    keyword = keyword
                )
            }.await()
            refreshRecentKeywords()
        }
    }

    /**
     * 지역 정보 로드.
     */
    fun loadAreaById(areaId: Long) {
        viewModelScope.launch {
            // Each emission replaces selectedArea; displayedArea shows it only while the keyword
            // is empty.
            internalRepository.fetchSubjectDetail(subjectId = areaId)
                .collect { result ->
                    selectedArea.value = result
                }
        }
    }

    /** 인기 검색 키워드 로드 */
    fun loadPopularKeywords() {
        viewModelScope.launch {
            // Each emission replaces the list, and a null result becomes empty.
            internalRepository.getPopularKeywords()
                .map { it.orEmpty() }
                .collect { result ->
                    popularKeywords.value = result
                }
        }
    }

    /**
     * 자동 완성 키워드 — 이전 요청 job을 취소해 중복 호출 방지.
     */
    fun loadAutocomplete(keyword: String) {
        autocompleteJob?.cancel()
        autocompleteJob = viewModelScope.launch {
            internalRepository.searchSuggestions(keyword = keyword)
                .onStart {
                    // Clearing to null at start hides stale suggestions during the lookup and
                    // makes the related-keyword collector skip this emission.
                    autocompleteKeywords.value = null
                }
                .collect { result ->
                    autocompleteKeywords.value = result
                }
        }
    }

    /**
     * 연관 키워드 로드 — 이전 요청 job은 취소.
     */
    fun loadRelatedKeywords(keyword: String) {
        // Called from init with the first autocomplete suggestion.
        relatedKeywordJob?.cancel()
        relatedKeywordJob = viewModelScope.launch {
            internalRepository.searchKeyword(keyword = keyword)
                .onStart {
                    // While this is null, showRecentKeywords depends only on focus and
                    // autocomplete.
                    relatedKeywords.value = null
                }
                .collect { result ->
                    relatedKeywords.value = result
                }
        }
    }

    /**
     * 키워드·카테고리·지역 조건으로 검색. 이전 검색 job은 취소.
     */
    fun runFilteredSearch(keyword: String, categoryIds: List<String>?, areaIds: List<String>?) {
        // Only the newest filter combination writes uiState.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            internalRepository.searchWithFilters(
                keyword,
                categoryIds,
                areaIds)
                .collect { result ->
                    uiState.value = result
                }
        }
    }

    /**
     * A data class, so requests compare by value. keyword comes from the field text, and sortKey
     * is never null.
     */
    data class ActivitiesSearchData(val keyword: String, val categoryIds: List<String>?, val areaIds: List<String>?, val sortKey: String)
}

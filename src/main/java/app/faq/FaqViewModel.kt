/*
 * Builds the FAQ screen state from a repository that supplies FAQ types, per-type items and
 * keyword search results. A selected id or a search keyword is fed into replaying shared flows,
 * and each input is switched to the matching repository flow. Those results are mapped into item
 * lists and combined with a loading flag and the current view mode into one uiState. On creation
 * the mode starts as Contents, and the first type in each type list is selected automatically.
 */
package app.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.errors2.ChatRepository
import faq.FaqViewData
import faq.mapping.toFaqItem
import faq.mapping.toFaqTypeItem
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FaqViewModel @Inject constructor(
    phpRepository: ChatRepository
) : ViewModel() {

    private val repository = phpRepository

    enum class ViewMode { Contents, Search }

    // 表示モード切替用のシンク
    private val contentsEvents = MutableSharedFlow<ViewMode>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * With replay 1 and DROP_OLDEST, emit never suspends, and a late subscriber still gets the
     * latest id.
     */
    val idEvents = MutableSharedFlow<Long>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val keywordEvents = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Sharing lets faqTypes and loadingState use one repository subscription; Lazily starts it on
     * the first subscriber and keeps it for the ViewModel's life.
     */
    private val faqTypeSource = repository.observeAll().shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    private val faqTypes = faqTypeSource.map { response ->
        when(response) {
            is ApiResult.Success2 -> response.data.map { it.toFaqTypeItem() }
            else -> emptyList()
        }
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /**
     * transformLatest cancels the previous id's item flow when a new id arrives, so only the
     * latest selection reaches faqDetails.
     */
    private val faqDetails = idEvents
        .transformLatest { id ->
            emitAll(repository.observeItemWithDefault(id))
        }.shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )

    /**
     * Any non-success result maps to null rather than an empty list, so the screen gets no
     * contents instead of an empty one.
     */
    private val faqs = faqDetails.map { response ->
        when(response) {
            is ApiResult.Success2 -> response.data.map { it.toFaqItem() }
            else -> null
        }
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    private val searchResults = keywordEvents
        .transformLatest { keyword ->
            emitAll(repository.search(keyword))
        }.shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )

    private val searchFaqs = searchResults.map { response ->
        when(response) {
            is ApiResult.Success2 -> response.data.map { it.toFaqItem() }
            else -> emptyList()
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList()
    )

    /**
     * combine emits only after each of the three sources has produced a value; after that it is
     * true whenever any latest result is Loading.
     */
    val loadingState = combine(
        faqTypeSource,
        faqDetails,
        searchResults
    ) { responses ->
        responses.any { it is ApiResult.Loading }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = false
    )


    /**
     * In Contents mode the types are shown with the selected contents; in Search mode types are
     * null. Example: mode Search with isLoading true gives types null and contents null.
     */
    val uiState = combine(
        contentsEvents,
        loadingState,
        faqTypes,
        faqs,
        searchFaqs
    ) { mode, isLoading, contents, faqItems, searchItems ->
        when(mode) {
            ViewMode.Contents ->
                if(isLoading) {
                    FaqViewData(types = contents, contents = null)
                }
                else {
                    FaqViewData(
                        types = contents,
                        contents = faqItems
                    )
                }
            ViewMode.Search ->
                if(isLoading) {
                    FaqViewData(types = null, contents = null)
                }
                else {
                    FaqViewData(types = null, contents = searchItems)
                }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = FaqViewData()
    )

    init {
        viewModelScope.launch {
            contentsEvents.emit(ViewMode.Contents)
        }
        // Runs on every new type list, so a refreshed list reselects its first type; an empty list
        // selects nothing.
        faqTypes.onEach { faqTypes ->
            faqTypes.firstOrNull()?.let { faqType ->
                selectItem(faqType.typeId)
            }
        }.launchIn(viewModelScope)
    }

    fun search(keyword: String) {
        // Both emits run in one coroutine, so the mode switch always comes before the keyword.
        viewModelScope.launch {
            contentsEvents.emit(ViewMode.Search)
            keywordEvents.emit(keyword)
        }
    }

    fun setMode(mode: ViewMode) {
        viewModelScope.launch {
            contentsEvents.emit(mode)
        }
    }

    fun selectItem(id: Long) {
        // The mode is set back to Contents before the id is emitted, so a selection made while
        // searching also leaves search mode.
        viewModelScope.launch {
            contentsEvents.emit(ViewMode.Contents)
            idEvents.emit(id)
        }
    }
}

/*
 * ViewModel for a comment detail screen. It loads a summary and a paged, sortable list, and runs
 * like, report, block and delete actions for one subject and filter. A single replayed trigger
 * drives both data streams: each emission re-fetches the summary and, together with the current
 * sort key, builds a new pager. Action methods launch repository calls in viewModelScope, hold
 * loading true while they run, and on success emit on one of the event flows. Getter properties
 * expose the same flow instances under alternate names.
 */
package app.comments.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import model.CommentDetailParameter
import app.mapper.comment.toCommentsDetail
import app.network.error.InternalRepository
import result.ApiResult
import comments.CommentPagingSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import paging.createPager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = CommentDetailViewModel.Factory::class)
class CommentDetailViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted val parameter: CommentDetailParameter,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(parameter: CommentDetailParameter): CommentDetailViewModel
    }

    /**
     * The replay slot of 1 with DROP_OLDEST means emit never suspends. A late collector, such as
     * the lazily started comments or the combine in listItems, still receives the latest trigger,
     * including the one sent from init.
     */
    private val triggers = MutableSharedFlow<Any>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sortIndex = MutableStateFlow(0)

    // Maps the selected sort index to the sort key passed to the paging source
    val sortOption = sortIndex.map { sort ->
        when (sort){
            // Index 0 and any unlisted index, such as 7 or -1, both give USEFUL. USEFUL is also
            // the value held before sortIndex is first collected.
            0 -> "USEFUL"
            1 -> "NEW"
            2 -> "BEST_RATE"
            3 -> "WORST_RATE"
            else -> "USEFUL"
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, "USEFUL")

    /**
     * flatMapLatest cancels an unfinished fetch when a newer trigger arrives. Nothing runs until
     * the first subscriber appears.
     */
    val comments = triggers.flatMapLatest {
        internalRepository.fetchSubjectItems(parameter.subject, parameter.filterId)
    }.map {
        // Any non-success result or null data maps to null, the same value as the initial state.
        if (it is ApiResult.Success) it.response.data?.toCommentsDetail(context, parameter.subject) else null
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * The same instance is handed to every paging source built below and is not reset when a new
     * pager replaces the old one.
     */
    val pageState = MutableStateFlow(0)
    /**
     * combine fires when either input changes. For example, switching sortIndex from 0 to 1 builds
     * a pager with NEW, paired with the replayed last trigger. flatMapLatest drops the old pager's
     * flow, and cachedIn shares the pages among collectors.
     */
    val listItems = triggers.combine(sortOption) { _, sort ->
        createPager {
            CommentPagingSource(context, internalRepository, parameter.subject, sort, parameter.filterId, pageState)
        }
    }.flatMapLatest {
        it.flow
    }.cachedIn(viewModelScope)

    /**
     * Every action sets this true on start and false on its own completion. With two overlapping
     * actions it reads false once the first one ends.
     */
    val loading = MutableStateFlow(false)
    /**
     * These flows have no replay, so emit waits for collectors, and an emission made while nothing
     * collects is lost.
     */
    val likeEvents = MutableSharedFlow<Any>()
    val dislikeEvents = MutableSharedFlow<Any>()
    val blockEvents = MutableSharedFlow<Any>()

    init {
        refreshTriggers()
    }

    /**
     * onCompletion also runs on error or cancellation, so loading is reset in every case.
     */
    fun requestLike(subject: String, id: Long) {
        viewModelScope.launch {
            internalRepository.fetchItemBySubject(id, subject)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    if (result is ApiResult.Success){
                        blockEvents.emit(Any())
                    }
                }
        }
    }

    /**
     * The result is ignored, and loading is not touched.
     */
    fun requestReport(subject: String, id: Long, report: Boolean){
        viewModelScope.launch {
            internalRepository.setNotificationRead(subject, id, report)
        }
    }

    fun requestDislike(subject: String, id: Long) {
        viewModelScope.launch {
            internalRepository.fetchBySubject(id, subject)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    if (result is ApiResult.Success){
                        likeEvents.emit(Any())
                    }
                }
        }
    }

    fun requestBlock(subject: String, id: Long){
        viewModelScope.launch {
            internalRepository.fetchSubjectCount(id, subject)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    if (result is ApiResult.Success){
                        dislikeEvents.emit(Any())
                    }
                }
        }
    }

    /** The sort index, the summary, the review pages and the busy flag under the names the reviews screen reads. */
    val selectedSortIndex get() = sortIndex
    /**
     * Each getter returns the same flow instance as the property it names.
     */
    val reviewsSummary get() = comments
    val reviews get() = listItems
    val isProcessing get() = loading
    /** The total number of reviews, as the first page of the list reports it. */
    val reviewCount get() = pageState

    /**
     * Sets ([liked] true) or clears the member's like on review [id]. A like then emits likeEvents,
     * a cleared like dislikeEvents.
     */
    fun requestLike(subject: String, id: Long, liked: Boolean) {
        viewModelScope.launch {
            loading.value = true
            // runCatching also catches a thrown exception, so loading is reset on the next line
            // whether the call succeeds or fails.
            val result = runCatching { internalRepository.setNotificationRead(subject, id, liked) }
            loading.value = false
            if (result.isSuccess) {
                if (liked) likeEvents.emit(Any()) else dislikeEvents.emit(Any())
            }
        }
    }

    /** Reports review [id]. */
    fun requestReport(subject: String, id: Long) {
        // The empty collect only drives the flow; results are discarded, so no event follows
        // either way.
        viewModelScope.launch {
            internalRepository.reportComment(id, subject)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { }
        }
    }

    /** Deletes the member's review [id]; a successful delete emits dislikeEvents, which reloads the list. */
    fun requestDelete(subject: String, id: Long) {
        viewModelScope.launch {
            internalRepository.deleteComment(id, subject)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    if (result is ApiResult.Success) {
                        dislikeEvents.emit(Any())
                    }
                }
        }
    }

    /**
     * Every call re-fetches the summary and rebuilds the pager with the current sort key.
     */
    fun refreshTriggers() {
        viewModelScope.launch {
            triggers.emit(Any())
        }
    }

}

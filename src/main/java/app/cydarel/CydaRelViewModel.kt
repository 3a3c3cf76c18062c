/*
 * Drives a review screen from one refresh signal: each call to sendRefreshEvent pushes a value
 * into refreshTrigger, and two count streams and two paging streams restart from it. The count
 * streams start at 0 and stay there until the first trigger, because refreshTrigger holds no
 * initial value. The paging streams build a new pager for each trigger, with a null source when no
 * auth token is stored. fetchReviewCount works apart from the trigger and turns each successful
 * repository result into an actionEvents signal.
 */
package app.cydarel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.network.error.InternalRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.members.comments.CydaRelCountDTO
import result.ApiResult
import paging.createPager
import reviewpaging.ReviewListPagingSource
import reviewpaging.ReviewPagingSource
import settings2.AuthTokenHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CydaRelViewModel @Inject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository
) : ViewModel() {

    /** ✅ API 요청을 트리거하는 SharedFlow */
    private val refreshTrigger = MutableSharedFlow<Any>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** 리뷰 개수 */
    @OptIn(ExperimentalCoroutinesApi::class)
    val reviewCount: StateFlow<Int> = refreshTrigger
        .transformLatest {
            // transformLatest cancels a count fetch that is still running when a newer trigger
            // arrives, so only the latest request updates the state.
            emitAll(
                internalRepository.fetchCommentableReviewCounts()
                    .map {
                        // Any result other than Success2, or data that is not a
                        // CydaRelCountDTO, shows as 0, so a failure looks like zero reviews.
                        when (it) {
                            is ApiResult.Success2 -> (it.response.data as? CydaRelCountDTO)?.totalCount ?: 0
                            else -> 0
                        }
                    }
            )
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    /** 리뷰 PagingData */
    @OptIn(ExperimentalCoroutinesApi::class)
    val reviewPagingData = refreshTrigger
        .map {
            createPager {
                // A missing auth token yields a null source instead of a ReviewPagingSource.
                if (AuthTokenHelper.instance.isAuthTokenEmpty(context)) null
                else ReviewPagingSource(context, internalRepository)
            }
        }
        .transformLatest { emitAll(it.flow) }
        .cachedIn(viewModelScope)

    /** 리뷰 개수 */
    @OptIn(ExperimentalCoroutinesApi::class)
    val latestReviews: StateFlow<Int> = refreshTrigger
        .transformLatest {
            // This uses fetchCydaRelCounts rather than fetchCommentableReviewCounts, but maps
            // results the same way, so failures here also read as 0.
            emitAll(
                internalRepository.fetchCydaRelCounts()
                    .map {
                        when (it) {
                            is ApiResult.Success2 -> (it.response.data as? CydaRelCountDTO)?.totalCount ?: 0
                            else -> 0
                        }
                    }
            )
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)


    /**
     * This has the same shape as reviewPagingData but uses ReviewListPagingSource, and cachedIn
     * shares one paging stream among collectors for the ViewModel's lifetime.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val reviewListPagingData = refreshTrigger
        .map { createPager {
            if (AuthTokenHelper.instance.isAuthTokenEmpty(context)) null
            else ReviewListPagingSource(context, internalRepository)
        } }
        .transformLatest { emitAll(it.flow) }
        .cachedIn(viewModelScope)


    /** ✅ 새로고침 트리거 */
    fun sendRefreshEvent() {
        // Because refreshTrigger replays its last value, a stream that first subscribes after this
        // call still receives the trigger and fetches.
        viewModelScope.launch { refreshTrigger.emit(Any()) }
    }

    /** ✅ 요청 성공 이벤트 */
    val actionEvents = MutableSharedFlow<Any>()

    /** 요청이 성공하면 actionEvents 로 이벤트 발행 */
    fun fetchReviewCount(id: Long, subject: String) {
        viewModelScope.launch {
            internalRepository.fetchBySubject(id, subject)
                .collect {
                    // actionEvents has no replay or buffer, so an event emitted while nothing
                    // collects is lost, and with collectors the emit waits until each one receives
                    // it.
                    if (it is ApiResult.Success2) { actionEvents.emit(Any()) }
                }
        }
    }

}

/*
 * Builds the member page state by merging several repository fetches into one nullable StateFlow
 * of view data. Each fetch writes into its own replay-one shared flow, summaryFlow and
 * reviewSummaryFlow combine pairs of them, and summaryState combines those with the member flow.
 * The init block seeds every source with placeholders, so combine can emit before any fetch
 * returns. loadAll either reseeds the placeholders when there is no auth token, or runs five
 * parallel fetches in one coroutine whose Job is kept so cancelRefresh can stop them.
 */
package mypage

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.util.formatInt
import app.errors2.ChatRepository
import app.member.viewdata.MemberInfoViewData
import app.member.viewdata.MemberInfoViewData.CouponAndPoint
import app.member.viewdata.MemberInfoViewData.Profile2
import app.member.viewdata.MemberInfoViewData.WritableReview
import app.network.error.InternalRepository
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import room.RoomRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.members.MemberDTO
import member.review.WritableReviewMapper
import result.ApiResult
import settings2.AuthTokenHelper
import review.WritableReviewItem

@HiltViewModel
class MyPageViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val roomRepository: RoomRepository,
    private val internalRepository: InternalRepository,
    private val phpRepository: ChatRepository
) : ViewModel() {

    private val appContext = context

    /**
     * Holds the negation of isAuthTokenEmpty, so it is true when an auth token is present; loadAll
     * sets it again the same way on each call.
     */
    val loggedOutFlow = MutableStateFlow(!AuthTokenHelper.isAuthTokenEmpty(context))

    /**
     * Set to true only when fetchHomeSections starts while tokenFlow still holds null, and set to
     * false when that flow completes.
     */
    val loadingFlow = MutableStateFlow(false)

    /**
     * With replay 1 and DROP_OLDEST, emit never suspends and each new emit replaces the last, so
     * combine and late collectors always get the latest value.
     */
    private val tokenFlow =
        MutableSharedFlow<MemberDTO?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val pointsFlow =
        MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val reviewCountFlow =
        MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val couponFlow =
        MutableSharedFlow<Int?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val writableReviewFlow =
        MutableSharedFlow<List<WritableReviewItem>?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Pairs the latest pointsFlow text with the latest reviewCountFlow text, in that order, as
     * CouponAndPoint. With Lazily sharing, it starts only when summaryState first collects it, and
     * it keeps the last pair.
     */
    private val summaryFlow =
        combine(
            pointsFlow,
            reviewCountFlow
        ) { points, reviews ->
            CouponAndPoint(
                point = points,
                couponCount = reviews
            )
        }
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                replay = 1
            )

    /**
     * Yields a WritableReview only when both sources are non-null; otherwise it yields null. For
     * example, a count of 2 with an empty list gives WritableReview(2, []), but a count of 2 while
     * the list is still the null seed gives null.
     */
    private val reviewSummaryFlow =
        combine(
            couponFlow,
            writableReviewFlow
        ) { couponCount, writableReviewCount ->
            if (couponCount != null && writableReviewCount != null) {
                WritableReview(
                    totalCount = couponCount,
                    writableReviews = writableReviewCount
                )
            } else {
                null
            }
        }
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily,
                replay = 1
            )

    /**
     * Emits null until tokenFlow holds a member. Lazily starting means the upstream flows begin on
     * the first subscriber and stay active for the lifetime of viewModelScope.
     */
    val summaryState: StateFlow<MemberInfoViewData?> =
        combine(
            tokenFlow,
            summaryFlow,
            reviewSummaryFlow
        ) { member, couponAndPoint, writableReview ->

            member ?: return@combine null

            MemberInfoViewData(
                profile = Profile2(
                    memberId = member.memberId,
                    profileImageUrl = member.profileImg,
                    name = member.name
                ),
                couponAndPoint = couponAndPoint,
                writableReview = writableReview
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    val refreshSignal = MutableSharedFlow<Unit>()
    val reloadSignal = MutableSharedFlow<Unit>()
    private val logoutSignal = MutableSharedFlow<Unit>()

    /**
     * Holds the Job of the latest loadAll run that passed the token check; cancelling it also
     * cancels its five child fetches.
     */
    var refreshJob: Job? = null

    init {
        // Emit initial placeholder values
        viewModelScope.launch {
            // A null member makes summaryState emit null until fetchHomeSections succeeds.
            tokenFlow.emit(null)
            pointsFlow.emit("-")
            reviewCountFlow.emit("-")
            couponFlow.emit(null)
            writableReviewFlow.emit(null)
        }
    }

    fun onTokenResult(task: Task<String>) {
        // A failed token task is dropped without any retry or signal.
        if (task.isSuccessful) {

            val result = task.result

            viewModelScope.launch {

                // The flow is collected only to run the registration; each value it emits is
                // ignored.
                phpRepository.fetchRegistration(
                    result
                ).collect {
                }


            }
        }
    }

    fun requestFcmToken() {
        // FCM 토큰 불러오기
        Firebase.messaging.getToken().addOnCompleteListener { task -> onTokenResult(task) }
    }

    fun cancelRefresh() {
        // Cancelling the Job also stops the fetches, and their onCompletion blocks still run, so
        // loadingFlow returns to false.
        refreshJob?.cancel()
    }

    fun syncRoomData () {
        // Both syncs run one after the other in a single coroutine, so the coupon sync starts only
        // after the member sync returns.
        viewModelScope.launch {
            roomRepository.syncMemberInfo()
            roomRepository.syncCouponInfo()
        }
    }

    fun loadAll() {
        viewModelScope.launch {
            val isEmpty = AuthTokenHelper.isAuthTokenEmpty(appContext)

            loggedOutFlow.value = !isEmpty

            // Reemitting the placeholders clears any member shown earlier, and summaryState goes
            // back to null; refreshJob is left as it is.
            if (isEmpty) {
                tokenFlow.emit(null)
                pointsFlow.emit("-")
                reviewCountFlow.emit("-")
                couponFlow.emit(null)
                writableReviewFlow.emit(null)
                return@launch
            }

            // The previous run is cancelled before this Job is stored, so only one set of fetches
            // writes into the shared flows at a time.
            refreshJob?.cancel()
            refreshJob = coroutineContext[Job]

            // coroutineScope waits for all five children, so refreshJob stays valid until every
            // fetch ends, and cancelling it reaches them all.
            coroutineScope {

                launch {
                    internalRepository.fetchHomeSections()
                        .onStart {
                            // first() returns the replayed value at once, so the loading state
                            // appears only while no member is shown yet, not on later refreshes.
                            if (tokenFlow.first() == null) {
                                loadingFlow.value = true
                            }
                        }
                        .onCompletion {
                            // onCompletion also runs on errors and cancellation, so loading never
                            // stays stuck at true.
                            loadingFlow.value = false
                        }
                        .collect { r ->
                            if (r is ApiResult.Success2) {
                                tokenFlow.emit(r.response.data)
                            }
                        }
                }

                launch {
                    internalRepository.fetchByFlag(
                        reviewBoolean = true,
                        code = 0
                    )
                        .filter { it is ApiResult.Success2 }
                        .collect {
                            // The count is formatted into display text; failed results are
                            // filtered out earlier, so the previous text remains.
                            pointsFlow.emit(
                                (it as ApiResult.Success2).response.count.formatInt()
                            )
                        }
                }

                launch {
                    internalRepository.fetchFavorites()
                        .filter { it is ApiResult.Success2 }
                        .collect {

                            // Null data falls back to "-", the same value used as the placeholder.
                            val data =
                                (it as ApiResult.Success2)
                                    .response
                                    .data
                                    ?.run {
                                        totalPoint
                                    }
                                    ?: "-"

                            reviewCountFlow.emit(data)
                        }
                }

                launch {
                    internalRepository.fetchCommentableReviewCounts()
                        .filter { it is ApiResult.Success2 }
                        .collect {

                            // Null data becomes 0, so after any success the count is non-null and
                            // WritableReview can appear once the list also arrives.
                            val count =
                                (it as ApiResult.Success2)
                                    .response
                                    .data
                                    ?.run {
                                        totalCount
                                    }
                                    ?: 0

                            couponFlow.emit(count)
                        }
                }

                launch {
                    internalRepository.fetchRankings(
                        code = 0,
                        count = 3
                    )
                        .filter { it is ApiResult.Success2 }
                        .map { result ->
                            val dto =
                                (result as ApiResult.Success2)
                                    .response
                                    .data

                            // mapNotNull drops entries the mapper returns null for. For example,
                            // three items with one unmapped give a list of two. A null list
                            // becomes emptyList, which still counts as non-null for
                            // reviewSummaryFlow.
                            dto
                                ?.mapNotNull {
                                    WritableReviewMapper.toWritableReview(
                                        dto = it,
                                        context = appContext,
                                        isReviewEnabled = true
                                    )
                                }
                                ?: emptyList()
                        }
                        .collect {
                            writableReviewFlow.emit(it)
                        }
                }

            }
        }
    }
}

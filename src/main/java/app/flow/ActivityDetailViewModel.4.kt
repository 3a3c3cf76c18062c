/*
 * Loads everything an activity detail screen shows from one fixed id and exposes it as StateFlows,
 * plus one-shot event flows. A replaying trigger feeds the id into per-request chains, and each
 * chain is shared so several consumers reuse one response. Failed results drop out of the data
 * flows but are gathered into an error flag and error events. Each call to refresh re-emits the
 * trigger, which re-runs every request chain. A few user actions such as watch toggling, progress
 * loading and link tokens are fire-and-forget coroutines in viewModelScope.
 */
package app.flow

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.detail.AreaInfo
import app.activity.detail.AreaInfo.Activities
import app.activity.detail.AreaInfo.Activities.Section
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import data.InternalRepository
import detail.toDetailUiState
import format.formatInt
import goods.toGoodsCardUiState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.message.MessageViewData
import app.errors.PaymentRepository
import resources.R
import room.RoomRepository
import app.share.ShareLinkRepository

/**
 * The assisted activityId comes from Factory.create at creation time; every other dependency is
 * injected.
 */
@HiltViewModel(assistedFactory = ActivityDetailViewModel.Factory::class)
class ActivityDetailViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    payRepository: PaymentRepository,
    private val airBridgeRepository: ShareLinkRepository,
    private val roomRepository: RoomRepository,
    @Assisted val activityId: Long,
) : ViewModel() {

    // --- Logic Triggers ---
    private val _refreshTrigger = MutableSharedFlow<Any>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Emits the same activityId once per trigger value, so each refresh restarts every chain built
     * on it; replay 1 on the trigger means chains that start later still get the latest trigger.
     */
    private val _activityId = _refreshTrigger.map { activityId }
    /**
     * Stays true until the first non-null comment total arrives; see the combine in init.
     */
    private val _loading = MutableStateFlow(true)
    private val _watchCountToastShown = MutableStateFlow(false)

    // --- Data State Flows ---
    private val goodsDetailResult = _activityId
        .flatMapConcat { internalRepository.getGoodsDetail(it) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Only successful results pass, so a failed reload leaves the previous successful detail as
     * the replayed value.
     */
    private val goodsDetail = goodsDetailResult
        .filter { it.isSuccess }
        .map { it.getOrNull() }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Shared with replay 1 so that hasError and payPromotions read one request rather than
     * starting two.
     */
    private val payPromotionsResult = _activityId
        .flatMapConcat { payRepository.getPayPromotions(it) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val payPromotions = payPromotionsResult
        .filter { it.isSuccess }
        .map { it.getOrNull() }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val commentsDetailResult = _activityId
        .flatMapConcat { internalRepository.getCommentsDetail("goods", it) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val commentsDetail = commentsDetailResult
        .filter { it.isSuccess }
        .map { it.getOrNull() }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Null whenever the comments detail itself is null; the init block waits for a non-null value.
     */
    private val commentsTotalCount = commentsDetail
        .map { it?.totalCount }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * With no goodsArea this emits null rather than nothing, so areaInfo and areaTitle can still
     * resolve; a failed area request is dropped and the last value is kept.
     */
    private val areaDetail = goodsDetail
        .flatMapConcat { detail ->
            val goodsArea = detail?.goodsArea
            if (goodsArea != null) internalRepository.getAreaDetail(goodsArea.areaId) else flowOf(null)
        }
        .filter { it?.isFailure != true }
        .map { it?.getOrNull() }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * A missing area and a null success both become an empty list, because areaInfo maps over the
     * sections without a null check.
     */
    private val areaSections = goodsDetail
        .flatMapConcat { detail ->
            val goodsArea = detail?.goodsArea
            if (goodsArea != null) {
                internalRepository.getAreaSections("good_area_all", goodsArea.areaId)
            } else {
                flowOf(null)
            }
        }
        .filter { it?.isFailure != true }
        .map { it?.getOrNull().orEmpty() }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val watchStateResult = _activityId
        .flatMapConcat { internalRepository.getWatchState(it) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * A successful result with no value counts as not watched.
     */
    private val isWatched = watchStateResult
        .filter { it.isSuccess }
        .map { it.getOrDefault(false) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // True when any of the detail requests failed
    val hasError: StateFlow<Boolean> = combine(
        goodsDetailResult,
        payPromotionsResult,
        commentsDetailResult,
        watchStateResult
    ) { detail, promotions, comments, watchState ->
        detail.isFailure || promotions.isFailure || comments.isFailure || watchState.isFailure
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // --- UI Models ---
    val detailState = combine(
        hasError,
        goodsDetail,
        payPromotions,
        commentsDetail,
        isWatched
    ) { error, detail, promotions, comments, watched ->
        if (error) {
            // Any failed request hides the whole detail, even when an older successful detail is
            // still cached in goodsDetail.
            null
        } else {
            detail?.toDetailUiState(context, promotions, comments, watched)
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Emits nothing until all three sources have emitted once, and emits null while there is no
     * area or no area detail.
     */
    val areaInfo: StateFlow<AreaInfo?> = combine(goodsDetail, areaDetail, areaSections) { detail, area, sections ->
        val goodsArea = detail?.goodsArea ?: return@combine null
        if (area == null) return@combine null
        // Example: sections holding 2, 0 and 3 cards give five cards, so the first three title
        // images are used, hasMore is true, and only the two non-empty sections are kept.
        val goodsCards = sections.map { it.goodCards }.flatten()
        val titleImages = goodsCards.take(3).map { it.titleImage }
        val areaId = goodsArea.areaId
        val title = area.title
        var activities: Activities? = null
        // With no cards at all, activities stays null and only the area header data is shown.
        if (titleImages.isNotEmpty()) {
            val hasMore = goodsCards.size > 3
            val sectionList = sections.mapNotNull { section ->
                if (section.goodCards.isNotEmpty()) {
                    Section(section.title, section.goodCards.map { it.toGoodsCardUiState(context) })
                } else {
                    null
                }
            }
            activities = Activities(titleImages, hasMore, sectionList)
        }
        AreaInfo(areaId, title, activities, goodsArea.areaCardImage)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val areaTitle = areaDetail
        .map { it?.title }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Failures are dropped, so the list keeps its previous contents or stays at its empty initial
     * value.
     */
    val goodsSections = _activityId
        .flatMapConcat { internalRepository.getGoodsSections(it) }
        .filter { it.isSuccess }
        .map { it.getOrNull().orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val goodsNotices = _activityId
        .flatMapConcat { internalRepository.getGoodsNotices(it) }
        .filter { it.isSuccess }
        .map { it.getOrNull().orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Removes the current item from its own related list by comparing each card id with the
     * requested id.
     */
    val relatedGoods = _activityId
        .flatMapConcat { goodsId ->
            internalRepository.getRelatedGoods(goodsId)
                .filter { it.isSuccess }
                .map { result ->
                    result.getOrNull().orEmpty()
                        .filter { it.id != goodsId }
                        .map { it.toGoodsCardUiState(context) }
                }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val goodsArea = goodsDetail
        .map { it?.goodsArea }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Recomputed on each refresh; it stays null until the first link arrives.
     */
    val shareLink = _activityId
        .map { airBridgeRepository.getShareLink(it) }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Set at most once, from the first comment total received while loading, and only when that
     * total is above zero.
     */
    val initialCommentCount = MutableStateFlow<Int?>(null)

    // --- Actions ---
    val toastEvents = MutableSharedFlow<MessageViewData>()
    val errorEvents = MutableSharedFlow<Throwable>()

    /**
     * Stays null until a successful result arrives, so null can mean "not loaded" as well as "no
     * data".
     */
    val recommendedGoods = _activityId
        .flatMapConcat { internalRepository.getRecommendedGoods(it) }
        .filter { it.isSuccess }
        .map { result -> result.getOrNull()?.map { it.toGoodsCardUiState(context) } }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Properties are initialised in declaration order, so every flow used below already exists
     * when this block runs.
     */
    init {
        // The first trigger value starts all the request chains; until it is emitted, _activityId
        // has nothing to map.
        viewModelScope.launch { _refreshTrigger.emit(Any()) }
        _activityId
            .onEach { roomRepository.saveRecentlyViewed(it) }
            .launchIn(viewModelScope)
        // Each non-null detail is reported as a view again on every successful reload.
        goodsDetail
            .onEach { detail -> if (detail != null) airBridgeRepository.trackGoodsView(detail) }
            .launchIn(viewModelScope)
        // Writing _loading = false re-runs this combine with loading false, so later totals never
        // overwrite initialCommentCount. Example: a first total of 12 stores 12, and a refreshed
        // total of 15 is ignored. A first total of 0 ends loading and leaves the count null.
        combine(_loading, commentsTotalCount) { loading, count ->
            if (count != null) {
                if (loading && count > 0) {
                    initialCommentCount.value = count
                }
                _loading.value = false
            }
        }.launchIn(viewModelScope)
        // Shows the current watcher count once
        combine(goodsDetail, _watchCountToastShown) { detail, shown ->
            if (detail == null) return@combine
            // Details without a watch count show no message and leave the flag unset, so a later
            // detail that has a count can still show it.
            val watchCount = detail.watchCount ?: return@combine
            if (!shown) {
                val message = context.getString(R.string.watch_count_message, formatInt(watchCount))
                toastEvents.emit(MessageViewData(message = message, action = null))
                // Setting the flag re-triggers this combine with shown true, which stops any
                // further messages after the first one.
                _watchCountToastShown.value = true
            }
        }.launchIn(viewModelScope)
        // Failures of the main detail request are also sent as error events, in addition to
        // raising hasError.
        goodsDetailResult
            .onEach { result -> result.exceptionOrNull()?.let { errorEvents.emit(it) } }
            .launchIn(viewModelScope)
    }

    /**
     * Toggled only by loadGoodsProgress while its request flow is being collected.
     */
    val isProgressVisible = MutableStateFlow(false)
    val shareEvents = MutableSharedFlow<String>()
    val signInEvents = MutableSharedFlow<Unit>()

    /**
     * Each call emits a new trigger object, which re-runs every request chain driven by
     * _activityId.
     */
    fun refresh() {
        viewModelScope.launch { _refreshTrigger.emit(Any()) }
    }

    /**
     * Only failures are used; successful results from the entry request are collected and
     * discarded.
     */
    fun loadGoods(pGoodsId: Long) {
        viewModelScope.launch {
            internalRepository.getGoodsEntry(pGoodsId, "goods").collect { result ->
                result.exceptionOrNull()?.let { errorEvents.emit(it) }
            }
        }
    }

    /**
     * Sends the new state and does nothing with the outcome.
     */
    fun updateWatchState(pGoodsId: Long, pIsWatched: Boolean) {
        viewModelScope.launch {
            internalRepository.updateWatchState("goods", pGoodsId, pIsWatched)
        }
    }

    fun processOutLinkToken(outLinkToken: String) {
        viewModelScope.launch {
            internalRepository.sendOutLinkToken(outLinkToken)
        }
    }

    /**
     * onCompletion also runs on failure or cancellation, so the progress indicator is hidden on
     * every exit path.
     */
    fun loadGoodsProgress(pGoodsId: Long) {
        viewModelScope.launch {
            internalRepository.getGoodsProgress(pGoodsId, "goods")
                .onStart { isProgressVisible.value = true }
                .onCompletion { isProgressVisible.value = false }
                .collect { result ->
                    result.exceptionOrNull()?.let { errorEvents.emit(it) }
                }
        }
    }

    @AssistedFactory
    interface Factory {
        /**
         * The argument becomes the assisted activityId.
         */
        fun create(pGoodsId: Long): ActivityDetailViewModel
    }
}

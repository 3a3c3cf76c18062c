/*
 * Turns a goods id into the data and events for an activity detail screen: calendar, options,
 * combination goods, prices, reviews and pay promotions, plus order and cart requests. Most data
 * is built as flows. Repository results are unwrapped to their data or null and shared with replay
 * so late collectors see the latest value. Two id sources drive them: the saved-state id and the
 * replaying activityIdTrigger, which init seeds with activityId. The user's picks enter through
 * mainReserveParameter and combinationReserveParameters. These feed the price request, the
 * combination view data and the parameters that order() and addToCart() read.
 */
package app.activity

import activity.mapper.toGoodsSummary
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.combination.CombinationViewData as ActivityDetailViewData
import app.booking.util.formatCurrency as formatPrice
import kr.co.belrato.core.common.utils.ImageUrlUtils.toImageUrl as toMediaUrl
import app.network.error.InternalRepository
import app.errors.PaymentRepository
import app.res.StringIds
import app.reserve2.ReserveDetailData
import app.reserve2.ReserveParameter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.activities.AddActivityInCartParameter
import kr.co.belrato.core.model.body.activities.OrderGoodsParameter
import kr.co.belrato.core.model.body.activities.OrdersCombinationRequestParameter
import kr.co.belrato.core.model.body.activities.OrdersRequestParameter
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.model.dto.activities.combination.ActivityCombinationsDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import room.RoomRepository
import settings2.LocaleHelper

/**
 * 상품 상세용 ViewModel
 */
@Suppress("SpellCheckingInspection")
@HiltViewModel(assistedFactory = ActivityDetailViewModel.Factory::class)
class ActivityDetailViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val paymentRepository: PaymentRepository,
    private val roomRepository: RoomRepository,
    savedStateHandle: SavedStateHandle,
    @Assisted val activityId: Long
) : ViewModel() {

    /**
     * Falls back to activityId when the saved state has no entry. A stored null maps to -1 and is
     * filtered out, so it never reaches a request; a stored 42 passes through.
     */
    private val id: Flow<Long> = savedStateHandle
        .getStateFlow<Long?>(Constants.KEY_ID, activityId)
        .map(Long?::toComparableFlagNegativeOne)
        .filter(Long::isNotNegativeOne)

    /**
     * Lazily starts the request on the first collector. Any non-Success result, including Loading,
     * replaces the value with null.
     */
    val activityCalendarState: StateFlow<ActivityCalendarDTO?> = id
        .flatMapLatest { id -> internalRepository.getActivityCalendar(id) }
        .map { result -> if (result is ApiResult.Success) result.data.data else null }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Cold and unshared, so combinationsState and combinationsLoadingFlagState each collect it and
     * each run their own request.
     */
    private val combinationsResultState: Flow<ApiResult<ResponseDTO<ActivityCombinationsDTO>>> = id
        .flatMapLatest { id -> internalRepository.getActivityCombinations(id) }

    val combinationsState: Flow<ActivityCombinationsDTO?> = combinationsResultState
        .map { result -> if (result is ApiResult.Success) result.data.data else null }

    /**
     * True only while the latest result is Loading. Success and errors both give false.
     */
    val combinationsLoadingFlagState: Flow<Boolean> = combinationsResultState
        .map { result -> result is ApiResult.Loading }

    // A failed request or a response without data both yield an empty list.
    val combinationListState: Flow<List<ActivityCombinationsDTO>> = id
        .flatMapLatest { id -> internalRepository.getActivityCombinationList(id) }
        .map { result ->
            if (result is ApiResult.Success) result.data.data ?: emptyList() else emptyList()
        }
        .distinctUntilChanged()

    /**
     * Null until requestCombinationPrice stores a value. combinationPriceFlow builds the price
     * parameter from it.
     */
    val reserveParametersState: MutableStateFlow<ReserveParameters?> = StateStorage.mutableStateFlow()

    /**
     * The main reservation becomes the parent and each combination a child, in list order.
     */
    private val combinationPriceFlow: Flow<OrdersCombinationPriceParameter?> = reserveParametersState
        .map { reserveParameters ->
            if (reserveParameters != null) {
                OrdersCombinationPriceParameter(
                    reserveParameters.main.toOrderGoodsParameter(),
                    reserveParameters.combinations.map { combination -> combination.toOrderGoodsParameter() }
                )
            } else {
                null
            }
        }

    /**
     * flatMapLatest cancels a running price request when new parameters arrive. A null parameter
     * yields a single null instead of a request.
     */
    val combinationPriceState: Flow<ApiResult<ResponseDTO<OrdersCombinationPriceDTO>>?> = combinationPriceFlow
        .flatMapLatest { parameter ->
            if (parameter == null) flowOf(null) else internalRepository.getOrdersCombinationPrice(parameter)
        }

    val combinationPriceDtoState: Flow<OrdersCombinationPriceDTO?> = combinationPriceState
        .map { result -> if (result is ApiResult.Success) result.data.data else null }

    val combinationPriceLoadingFlagState: Flow<Boolean> = combinationPriceState
        .map { result -> result is ApiResult.Loading }

    fun requestCombinationPrice(reserveParameters: ReserveParameters) {
        reserveParametersState.value = reserveParameters
    }

    /**
     * Holds the running calendar-date collection so selectDate can cancel the previous one before
     * starting another.
     */
    private var selectDateJob: Job? = null

    // 상품 id 를 흘려보내 상세 / 옵션 / 조합 정보를 다시 불러온다
    private val activityIdTrigger =
        MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Nothing downstream is built until this is non-null. Combination picks alone produce no price
     * or order parameter.
     */
    val mainReserveParameter = MutableStateFlow<ReserveParameter?>(null)

    val combinationReserveParameters = MutableStateFlow<List<ReserveParameter>>(emptyList())

    /**
     * Emits null while the main parameter is null. With replay 1, later subscribers get the newest
     * pair at once.
     */
    private val reserveParameters =
        combine(mainReserveParameter, combinationReserveParameters) { main, combinations ->
            main?.let { ReserveParameters(it, combinations) }
        }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * mapNotNull drops the null pairs, so this first emits once a main parameter exists. If main
     * later goes back to null, the last built parameter is still the one replayed.
     */
    private val orderPriceParameter =
        reserveParameters
            .mapNotNull { parameters ->
                parameters?.let {
                    OrdersCombinationPriceParameter(
                        it.main.toOrderGoodsParameter(),
                        it.combinations.map { combination -> combination.toOrderGoodsParameter() }
                    )
                }
            }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Each id emitted on the trigger restarts the detail request. The replayed result is shared by
     * isActivityLoaded, activityDetail and the init error forwarder.
     */
    private val activityDetailResult =
        activityIdTrigger
            .transformLatest { emitAll(internalRepository.getActivityDetail(it)) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val activityOptionsResult =
        activityIdTrigger
            .transformLatest { emitAll(internalRepository.getActivityOptions(it)) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val activityCombinationsResult =
        activityIdTrigger
            .transformLatest { emitAll(internalRepository.getActivityCombinations(it)) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Only Success yields a DTO; Loading and errors both map to null. Because it follows
     * orderPriceParameter, it emits nothing until a main reservation is set.
     */
    private val combinationPrice =
        orderPriceParameter
            .transformLatest { emitAll(internalRepository.getOrdersCombinationPrice(it)) }
            .map { result -> if (result is ApiResult.Success) result.data.data else null }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val activityCombinations =
        activityCombinationsResult
            .map { result -> if (result is ApiResult.Success) result.data.data else null }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Stays true through Loading and failures. It turns false only on a Success whose
     * combinationGoodsDetails list is non-empty.
     */
    val isCombinationEmpty: StateFlow<Boolean> =
        activityCombinationsResult
            .map { result ->
                if (result is ApiResult.Success) {
                    result.data.data?.combinationGoodsDetails.isNullOrEmpty()
                } else {
                    true
                }
            }
            .stateIn(viewModelScope, SharingStarted.Lazily, true)

    // 조합 상품 목록과 선택된 예약 정보, 가격을 화면 데이터로 변환
    val combinationViewData: StateFlow<ActivityDetailViewData?> =
        combine(activityCombinations, reserveParameters, combinationPrice) { combinations, parameters, price ->
            if (combinations == null) {
                // No combination data, for example while loading or after an error, hides the
                // whole section. combine also waits for all three sources, so the value stays null
                // until a main reservation exists and combinationPrice has emitted.
                return@combine null
            }
            // Opening-soon goods are dropped. A goods item is marked selected when a combination
            // reservation has the same id as its goodsId.
            val goodsList = combinations.combinationGoodsDetails
                .filter { !it.isOpeningSoon }
                .map { goods ->
                    val reserveParameter = parameters?.combinations?.firstOrNull { it.id == goods.goodsId }
                    val isSelected = reserveParameter != null
                    // Only the first image is used. Goods without images get an empty URL.
                    val imageUrl = if (goods.goodImages.isNotEmpty()) {
                        toMediaUrl(goods.goodImages.first().filePath)
                    } else {
                        ""
                    }
                    val badges = goods.badges.map { badge ->
                        ActivityDetailViewData.Goods.Image.Badge(badge.name, badge.iconUrl)
                    }
                    val image = ActivityDetailViewData.Goods.Image(imageUrl, badges)
                    // The crossed-out price appears only when the origin price is strictly higher.
                    // For 12000 against 10000 it shows; for equal prices it is null.
                    val originPrice = if (goods.goodsOriginPrice > goods.goodsSalePrice) {
                        goods.goodsOriginPriceContent
                    } else {
                        null
                    }
                    val goodsPrice = ActivityDetailViewData.Goods.Price(
                        originPrice,
                        goods.goodsSalePriceContent,
                        goods.discountText,
                        goods.coupons.isNotEmpty()
                    )
                    val reservation = if (reserveParameter != null) {
                        // Options are joined with " / ", each rendered as its name, " : " and the
                        // formatted count.
                        val options = reserveParameter.options.joinToString(" / ") { option ->
                            option.name + " : " + context.getString(StringIds.optionCountFormat, option.count)
                        }
                        // Sums count × unit price over the options. Two at 15.0 plus one at 30.0
                        // gives 60.0, formatted in the locale's currency.
                        var totalPrice = 0.0
                        for (option in reserveParameter.options) {
                            totalPrice += option.count * option.price
                        }
                        ActivityDetailViewData.Goods.Reservation(
                            reserveParameter.title,
                            options,
                            formatPrice(totalPrice, LocaleHelper.getCurrency(context))
                        )
                    } else {
                        null
                    }
                    ActivityDetailViewData.Goods(
                        goods.goodsId,
                        isSelected,
                        image,
                        goods.goodsBaseTranslation.goodsName,
                        goodsPrice,
                        reservation,
                        goods.toGoodsSummary(context)
                    )
                }
            // Also hides the section when every goods item was filtered out as opening soon.
            if (goodsList.isEmpty()) {
                return@combine null
            }
            // A missing price shows "-". The point text appears only when totalPoint is above
            // zero.
            val pointInfo = combinations.pointInfo
            ActivityDetailViewData(
                context.getString(StringIds.combinationTitle),
                context.getString(StringIds.combinationDescription),
                ActivityDetailViewData.PointInfo(
                    pointInfo.icon,
                    pointInfo.message,
                    ActivityDetailViewData.PointInfo.Popup(
                        pointInfo.popUp.messages,
                        pointInfo.popUp.pointEarningRules
                    )
                ),
                goodsList,
                price?.totalPriceContents ?: "-",
                if (price != null && price.totalPoint > 0.0) price.totalPointContents else null
            )
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * The children of the latest order parameter. Empty when the combination result carried no
     * data, and also until both sources have emitted.
     */
    val selectedCombinations: StateFlow<List<OrderGoodsParameter>> =
        combine(activityCombinations, orderPriceParameter) { combinations, parameter ->
            if (combinations == null) emptyList() else parameter.children
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Plain MutableSharedFlow with no replay or buffer. An emit with no collector is lost, and
     * with collectors it suspends until they take it. The same holds for the other event flows
     * below.
     */
    val addedToCartEvent = MutableSharedFlow<OrderGoodsParameter>()

    /**
     * False while loading or after an error; true once the detail request succeeds.
     */
    val isActivityLoaded: StateFlow<Boolean> =
        activityDetailResult
            .map { it is ApiResult.Success }
            .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val activityDetail =
        activityDetailResult
            .map { result -> if (result is ApiResult.Success) result.data.data else null }
            .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /** The goods' review summary and its pay promotions, handed to the detail's mapping (null until loaded or on failure). */
    val commentsDetail =
        activityIdTrigger
            .transformLatest { emitAll(internalRepository.fetchSubjectItems("goods", it)) }
            .map { result -> if (result is ApiResult.Success) result.data.data else null }
            .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Restarts the pay-status request for each id on the trigger. Null until Success and after any
     * non-Success result.
     */
    val payPromotions =
        activityIdTrigger
            .transformLatest { emitAll(paymentRepository.fetchPaymentStatus(it)) }
            .map { result -> if (result is ApiResult.Success) result.data.data else null }
            .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val optionSelectEvent = MutableSharedFlow<Unit>()

    val isOptionSheetVisible = MutableStateFlow(false)

    /**
     * Fed by selectDate. It has no replay, so the init combine handles only results emitted while
     * it is collecting.
     */
    private val calendarDateResult = MutableSharedFlow<ApiResult<ResponseDTO<ActivityCalendarDateDTO>>>()

    /**
     * Loading and failures give an empty list. Every calendar option then fails to find a match
     * and gets an empty description.
     */
    private val activityOptions =
        activityOptionsResult
            .map { result -> if (result is ApiResult.Success) result.data.data.orEmpty() else emptyList() }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val calendarDateEvent = MutableSharedFlow<ActivityCalendarDateDTO>()

    val messageEvent = MutableSharedFlow<ApiResult.HttpError>()

    val errorEvent = MutableSharedFlow<String>()

    val userCheckFailedEvent = MutableSharedFlow<ApiResult<*>>()

    val ordersCombinationResultEvent = MutableSharedFlow<ApiResult<*>>()

    val ordersResultEvent = MutableSharedFlow<ApiResult<*>>()

    val cartResultEvent = MutableSharedFlow<ApiResult<*>>()

    val closeEvent = MutableSharedFlow<Unit>()

    /**
     * Set by addToCart and order, and cleared when the request flow completes. onCompletion runs
     * on normal end, error and cancellation alike.
     */
    val isLoading = MutableStateFlow(false)

    /** An order or cart request is running (CartShowLoading/OrderShowLoading ... set it). */
    val isOrdering = MutableStateFlow(false)

    /** A search is loading (SearchShowLoading/SearchHideLoading set it). */
    val dialogOpenState = MutableStateFlow(false)

    /** The screen's progress spinner: shown while [dialogOpenState] is up. */
    val busyState: StateFlow<Boolean> = dialogOpenState

    val reserveDetail = MutableStateFlow<ReserveDetailData?>(null)

    /**
     * Maps an option item id to its unit price and count.
     */
    val optionPrices = MutableStateFlow<Map<Long, Pair<Double, Int>>>(emptyMap())

    init {
        // The trigger replays one value, so the lazily shared flows that subscribe later still
        // receive this id.
        viewModelScope.launch {
            activityIdTrigger.emit(activityId)
        }
        // the goods shown is recorded as recently viewed (My Page's list reads it)
        id.onEach { roomRepository.saveRecentlyViewed(it) }.launchIn(viewModelScope)
        // launchIn subscribes at once, which starts the shared detail request without waiting for
        // the UI.
        activityDetailResult
            .onEach { result ->
                if (result is ApiResult.HttpError) {
                    messageEvent.emit(result)
                }
            }
            .launchIn(viewModelScope)
        // 옵션 항목이 있는 날짜 옵션만 남기고 옵션 설명을 채워 전달
        combine(calendarDateResult, activityOptions) { result, options ->
            if (result is ApiResult.Success) {
                // A Success with no data ends this round without emitting anything.
                val data = result.data.data ?: return@combine
                val optionList = data.optionList
                    .filter { it.optionItemList.isNotEmpty() }
                    .map { option ->
                        val optionDTO = options.firstOrNull { it.id == option.optionId }
                        // The description is empty when the option is unknown or its description
                        // is marked invisible.
                        option.description = optionDTO?.let {
                            if (it.isVisibleOptionDescription) it.goodOptionDescription else ""
                        } ?: ""
                        option
                    }
                // If every option was filtered out for lacking items, the user gets the
                // no-available-option message instead of calendar data.
                if (optionList.isNotEmpty()) {
                    calendarDateEvent.emit(data.copy(optionList = optionList))
                } else {
                    errorEvent.emit(context.getString(StringIds.noAvailableOption))
                }
            } else if (result is ApiResult.HttpError) {
                errorEvent.emit(result.error.message)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The collection follows activityIdTrigger, so the chosen date is requested again whenever a
     * new id is emitted, until the next call cancels it.
     */
    fun selectDate(selectedDate: String) {
        selectDateJob?.cancel()
        selectDateJob = viewModelScope.launch {
            activityIdTrigger
                .transformLatest { emitAll(internalRepository.getActivityCalendarDate(it, selectedDate)) }
                .collect { calendarDateResult.emit(it) }
        }
    }

    /**
     * Sends the parent and every child with the current language and currency. Each result goes to
     * ordersCombinationResultEvent.
     */
    private fun requestOrdersCombination(parameter: OrdersCombinationPriceParameter) {
        viewModelScope.launch {
            internalRepository.requestOrdersCombination(
                OrdersCombinationRequestParameter(
                    parameter.parent,
                    parameter.children,
                    LocaleHelper.getLanguage(context),
                    LocaleHelper.getCurrency(context)
                )
            ).onCompletion {
                isLoading.value = false
            }.collect {
                ordersCombinationResultEvent.emit(it)
            }
        }
    }

    /**
     * Only the parent is sent; order() takes this path only when there are no children.
     */
    private fun requestOrders(parameter: OrdersCombinationPriceParameter) {
        viewModelScope.launch {
            internalRepository.requestOrders(
                OrdersRequestParameter(
                    listOf(parameter.parent),
                    LocaleHelper.getLanguage(context),
                    LocaleHelper.getCurrency(context)
                )
            ).onCompletion {
                isLoading.value = false
            }.collect {
                ordersResultEvent.emit(it)
            }
        }
    }

    /**
     * Drops every combination reservation with this id. Other picks keep their order.
     */
    fun removeReservationsByActivity(activityId: Long) {
        combinationReserveParameters.value = combinationReserveParameters.value.filter { it.id != activityId }
    }

    fun clearReserveParameters() {
        combinationReserveParameters.value = emptyList()
    }

    /**
     * At most one entry per id. Putting id 7 into [7, 9] removes the old 7 and appends the new
     * one, giving [9, 7].
     */
    fun putCombinationReserveParameter(reserveParameter: ReserveParameter) {
        // 같은 상품의 기존 예약 정보를 교체
        combinationReserveParameters.value =
            combinationReserveParameters.value.filter { it.id != reserveParameter.id } + reserveParameter
    }

    fun setReserveDetail(data: ReserveDetailData) {
        reserveDetail.value = data
    }

    /**
     * Builds a new map. Mutating the held map would change the StateFlow's value without notifying
     * collectors.
     */
    fun putOptionPrice(optionItemId: Long, price: Double, count: Int) {
        val prices = optionPrices.value.toMutableMap()
        prices[optionItemId] = Pair(price, count)
        optionPrices.value = prices
    }

    fun addToCart() {
        viewModelScope.launch {
            // Reads the replayed parameter. Without a main reserve parameter nothing is added.
            mainReserveParameter.value ?: return@launch
            // Suspends until orderPriceParameter has a value; its shared source is started on
            // demand if no one collects it yet.
            val parameter = orderPriceParameter.firstOrNull() ?: return@launch
            internalRepository.addActivityInCart(
                AddActivityInCartParameter(
                    parameter.parent,
                    LocaleHelper.getLanguage(context),
                    LocaleHelper.getCurrency(context)
                )
            ).onStart {
                isLoading.value = true
            }.onCompletion {
                isLoading.value = false
            }.collect {
                cartResultEvent.emit(it)
            }
            // Runs after the cart flow completes, once the results have been emitted to
            // cartResultEvent.
            addedToCartEvent.emit(parameter.parent)
        }
    }

    /**
     * The user-info check comes first. Only a Success result leads on to the order request.
     */
    fun order() {
        viewModelScope.launch {
            val parameter = orderPriceParameter.firstOrNull() ?: return@launch
            internalRepository.getUserInfo()
                .onStart {
                    isLoading.value = true
                }.collect { result ->
                    if (result is ApiResult.Success) {
                        // 조합 상품이 없으면 단일 주문, 있으면 조합 주문
                        if (parameter.children.isEmpty()) {
                            // An empty children list means a plain order; otherwise parent and
                            // children go to the combination order.
                            requestOrders(parameter)
                        } else {
                            requestOrdersCombination(parameter)
                        }
                    } else {
                        // The order request never starts on this path, so the spinner is cleared
                        // here, not by an onCompletion.
                        isLoading.value = false
                        userCheckFailedEvent.emit(result)
                    }
                }
        }
    }

    fun clearOptionPrices() {
        optionPrices.value = emptyMap()
    }

    fun clearReserveDetail() {
        reserveDetail.value = null
    }

    /**
     * Hilt passes activityId through this factory. It becomes the fallback for the saved-state id
     * and the first trigger value.
     */
    @AssistedFactory
    interface Factory {
        fun create(activityId: Long): ActivityDetailViewModel
    }

    /**
     * The main reservation plus the chosen combination reservations, in the order they were put.
     */
    data class ReserveParameters(
        val main: ReserveParameter,
        val combinations: List<ReserveParameter>
    )
}

/**
 * Shared key for the goods id in saved state.
 */
internal object Constants {
    /** The intent extra the reserve and detail activities pass the goods id under. */
    const val KEY_ID = "goodsId"
}

/**
 * Creates a nullable MutableStateFlow that starts at null.
 */
internal object StateStorage {
    fun <T> mutableStateFlow(): MutableStateFlow<T?> = MutableStateFlow(null)
}

/** A missing id reads as -1, the value no goods has. */
internal fun Long?.toComparableFlagNegativeOne(): Long = this ?: -1L

/**
 * Pairs with toComparableFlagNegativeOne to drop the -1 placeholder from the id flow.
 */
internal fun Long.isNotNegativeOne(): Boolean = this != -1L

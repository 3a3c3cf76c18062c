/*
 * Runs the train search screen. searchTrains resets selection, sort and filters, then emits the
 * inputs into replay-one shared flows. Those are combined into search parameters, with stations
 * and date swapped on the return side, and transformLatest fetches the train list for each new
 * parameter set. The result is narrowed by the selected going and return tickets, then by the
 * current side's FilterData, then sorted by sortTypeState into trainStateList. Per-train prices
 * are fetched separately into trainPriceMap, which is cleared and generation-stamped whenever a
 * new list fetch starts. Every derived flow starts Lazily, so nothing is fetched until something
 * collects it.
 */
package renbevan.search

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.SortKey
import renbevan.model.RenbevanStation
import renbevan.model.OperationType
import result.ApiResult
import app.remote.TrainBookingRepository
import room.RoomRepository
import app.train.FilterData
import app.time.HourRange
import app.train.FilterData.TrainType as TrainCategory
import app.train.FilterData.TrainType.TrainCategory as TrainType
import app.train.TrainSelectTicketInfo
import app.train.TrainViewData
import app.train.filter.filterByCriteria
import app.train.filter.filterTrains
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.Serializable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO

@HiltViewModel
@OptIn(ExperimentalCoroutinesApi::class)
internal class RenbevanSearchViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val renbevanRepository: TrainBookingRepository,
    private val roomRepository: RoomRepository,
) : ViewModel() {

    /**
     * One instance seeds and later resets both the going and return filters; its HourRange(0, 23)
     * is the range that isFilterApplied treats as unrestricted.
     */
    private val defaultFilter = FilterData(
        listOf(
            TrainCategory(TrainType.KTX, false, true),
            TrainCategory(TrainType.SAMAUL, false, true),
            TrainCategory(TrainType.MUGUNHAW, false, true),
        ),
        true,
        HourRange(0, 23),
    )

    /**
     * With replay = 1 and DROP_OLDEST, emit never suspends and each new collector, such as the
     * combine below or first() in updateTrainPrices, sees the latest value; the search combine
     * stays silent until every input has emitted once.
     */
    val operationTypeFlow =
        MutableSharedFlow<OperationType>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // 출발역
    val departureStationFlow =
        MutableSharedFlow<RenbevanStation>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // 도착역
    val arrivalStationFlow =
        MutableSharedFlow<RenbevanStation>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // 출발일자
    val departureDateFlow =
        MutableSharedFlow<LocalDate>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // 귀가일자
    val arrivalDateFlow =
        MutableSharedFlow<LocalDate>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // 성인표 갯수
    val adultCountFlow =
        MutableSharedFlow<Int>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // 아동표 갯수
    val childCountFlow =
        MutableSharedFlow<Int>(replay = 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // region Normal Keys
    val isGoingSideState = MutableStateFlow(true)
    /**
     * Reset to DepartureTime by every searchTrains call.
     */
    val sortTypeState = MutableStateFlow(SortKey.DepartureTime)
    /**
     * Selected tickets feed filterTrains, and updateTicketItem uses which of them is null to
     * switch sides on a round trip.
     */
    val goingTicketInfoState = MutableStateFlow<TrainSelectTicketInfo?>(null)
    val returnTicketInfoState = MutableStateFlow<TrainSelectTicketInfo?>(null)
    // endregion

    private val trainSearchParamsFlow : SharedFlow<TrainSearchParams> = combine(isGoingSideState,departureStationFlow,
        arrivalStationFlow, departureDateFlow, arrivalDateFlow, adultCountFlow, childCountFlow) { params: Array<Serializable> ->
        val isGoingSide = params[0] as Boolean
        // The casts depend on the argument order of combine above; reordering the sources without
        // updating these indices throws ClassCastException.
        val departureStation = params[1] as RenbevanStation
        val arrivalStation = params[2] as RenbevanStation
        val departureDate = params[3] as LocalDate
        val arrivalDate = params[4] as LocalDate
        val adultCount = params[5] as Int
        val childCount = params[6] as Int
        // 오는편이면 출발/도착역을 바꿔서 조회
        return@combine TrainSearchParams(
            runDate = DateTimeFormatter.ofPattern("yyyyMMdd").format(if (isGoingSide) departureDate else arrivalDate),
            departureStationCode = if (isGoingSide) departureStation.code else arrivalStation.code,
            arrivalStationCode = if (isGoingSide) arrivalStation.code else departureStation.code,
            adultCount = adultCount,
            childCount = childCount,
        )
    }.shareIn(scope = viewModelScope, started = SharingStarted.Lazily, replay = 1)

    /**
     * transformLatest cancels a still-running fetchTrainList when new parameters arrive, so only
     * results for the latest parameters reach the shared result.
     */
    private val trainsResultFlow = trainSearchParamsFlow
        .transformLatest { params ->
            emitAll(
                renbevanRepository.fetchTrainList(
                    "ALL",
                    params.runDate,
                    params.departureStationCode,
                    params.arrivalStationCode,
                    params.adultCount,
                    params.childCount,
                ).onStart {
                    // Bumping the counter makes updateTrainPrices discard any price response
                    // requested before this list fetch started, so stale prices cannot refill the
                    // map cleared on the next line.
                    priceRequestGeneration++
                    trainPriceMap.value = emptyMap() // 역 & 날자 & 인원 정보 가 업데이트 되면 요금 정보 삭제
                }
            )
        }
        .shareIn(scope = viewModelScope, started = SharingStarted.Lazily, replay = 1)

    /**
     * True while the latest fetch reports Loading, and false for Success, HttpError and any other
     * result.
     */
    val isLoadingFlow : StateFlow<Boolean> = trainsResultFlow.map { it is ApiResult.Loading }
        .stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = false)

    /**
     * Anything but Success becomes null, so a loading or failed fetch turns the downstream lists
     * into null and trainStateList into an empty list.
     */
    private val trainsFlow : SharedFlow<List<RenbevanTrainDTO>?> = trainsResultFlow
        .map { result -> if (result is ApiResult.Success) result.value.data else null }
        .shareIn(scope = viewModelScope, started = SharingStarted.Lazily, replay = 1)

    /**
     * Set by each price request when it starts and cleared when it completes, so with overlapping
     * requests the first to finish sets it false.
     */
    val isLoadingPrices = MutableStateFlow(false) // 가격 로딩
    /**
     * Keyed by train number; each price response replaces the whole map with a copy holding one
     * more entry, so collectors see a new value.
     */
    val trainPriceMap = MutableStateFlow<Map<String, RenbevanPricesDTO>>(emptyMap()) // 기차 요금
    /**
     * Read by updateTrainPrices when a request is made and compared again when the response
     * arrives.
     */
    private var priceRequestGeneration = 0

    /**
     * No replay and no buffer: emit suspends until current subscribers take the message, and a
     * message emitted while nobody collects is lost.
     */
    val errorMessageFlow = MutableSharedFlow<String>()

    /**
     * Each side keeps its own filter, so switching sides restores that side's settings instead of
     * sharing one.
     */
    private val goingSideFilterFlow = MutableStateFlow(defaultFilter)
    private val returnSideFilterFlow = MutableStateFlow(defaultFilter)

    /**
     * Picks whichever side's filter isGoingSideState points to, and re-emits when either filter or
     * the side changes.
     */
    val currentFilterFlow : StateFlow<FilterData> = combine(isGoingSideState,goingSideFilterFlow,returnSideFilterFlow) { isGoingSide,goingSideFilterData,returnSideFilterData ->
        return@combine if (isGoingSide) goingSideFilterData else returnSideFilterData
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = defaultFilter)

    /**
     * False only when no train type is checked, isOnlyAvailableTrains is true and the hour range
     * equals 0 to 23; any other combination counts as applied.
     */
    val isFilterApplied : StateFlow<Boolean> = currentFilterFlow.map { filterData ->
        if (filterData.trainTypes.any { it.isChecked }) {
            true
        } else if (filterData.isOnlyAvailableTrains) {
            filterData.departureHourRange != HourRange(0, 23)
        } else {
            true
        }
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = false)

    /**
     * Recomputes on a side switch or a ticket selection without refetching, passing both selected
     * trains to filterTrains; a null list stays null.
     */
    private val combineTrainListAndPrices : SharedFlow<List<RenbevanTrainDTO>?> = combine(
        isGoingSideState,
        trainsFlow,
        goingTicketInfoState,
        returnTicketInfoState,
    ) { isGoingSide ,trainDto,goingTicketInfo,returnTicketInfo ->
            return@combine trainDto?.let { list ->
                list /* 기차 정보 DTO 리스트 */.filterTrains(
                    isGoingSide,
                    goingTicketInfo?.train /* 가는편 예약정보 */,
                    returnTicketInfo?.train /* 오는편 예약정보 */,
                )
            }
    }.shareIn(scope = viewModelScope, started = SharingStarted.Lazily, replay = 1)

    /**
     * Converts the DTOs into TrainViewData using the active side's filter; the context is passed
     * for filterByCriteria's own use.
     */
    private val trainListShareIn : SharedFlow<List<TrainViewData>?> = combine(combineTrainListAndPrices,currentFilterFlow) { trainList, filterData ->
            return@combine trainList?.let { it.filterByCriteria(context, filterData) }
    }.shareIn(scope = viewModelScope, started = SharingStarted.Lazily, replay = 1)

    /**
     * Sorting runs after filtering, so changing the sort key re-sorts the filtered list without
     * touching the filter or the network.
     */
    val trainStateList : StateFlow<List<TrainViewData>> = combine(
        sortTypeState,
        trainListShareIn
    ) { sortType,trainList ->
        // 출발 날짜와 시간을 LocalDateTime으로 변환
        fun parseDepartureDateTime(train: TrainViewData): LocalDateTime =
            LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHH:mm").parse(train.departureDate + train.departureTime))

        // 도착 날짜와 시간을 LocalDateTime으로 변환
        fun parseArrivalDateTime(train: TrainViewData): LocalDateTime =
            LocalDateTime.from(DateTimeFormatter.ofPattern("yyyyMMddHH:mm").parse(train.arrivalDate + train.arrivalTime))

        // A null or empty list short-circuits to emptyList without parsing. Date and time strings
        // are joined, so a date in yyyyMMdd form followed by 09:30 parses with the pattern
        // yyyyMMddHH:mm; a string in any other shape throws inside the combine.
        return@combine trainList?.takeIf { it.isNotEmpty() }?.let { list ->
            when (sortType) {
                SortKey.DepartureTime -> list.sortedBy { parseDepartureDateTime(it) }
                SortKey.ArrivalTime -> list.sortedBy { parseArrivalDateTime(it) }
                SortKey.SpendTime -> list.sortedBy {
                    // Because dates are part of the parse, a train leaving at 23:10 and arriving
                    // at 01:20 the next day spends 130 minutes, not a negative span.
                    ChronoUnit.MINUTES.between(parseDepartureDateTime(it), parseArrivalDateTime(it))
                }
            }
        } ?: emptyList()
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = emptyList())

    /**
     * Reads the unfiltered list, so it stays true when filters or ticket selection hide every
     * train.
     */
    val hasTrains : StateFlow<Boolean> = trainsFlow
        .map { list ->
            return@map list != null && list.isNotEmpty()
        }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = false)

    /**
     * Both collectors below run for the ViewModel's lifetime; the first also subscribes to
     * trainsResultFlow, so the Lazily shared search pipeline starts as soon as the ViewModel
     * exists.
     */
    init {
        trainsResultFlow.map { result ->
            if (result is ApiResult.HttpError) {
                // Emission suspends this collector until error subscribers receive the message.
                errorMessageFlow.emit(result.value.message)
            }
        }.launchIn(viewModelScope)

        // 검색 결과에 없는 기차 종류는 필터에서 비활성화
        combine(isGoingSideState, combineTrainListAndPrices, goingSideFilterFlow, returnSideFilterFlow) { isGoingSide, trains, goingFilterData, returnFilterData ->
            val filterData = if (isGoingSide) goingFilterData else returnFilterData
            // Codes come from the list after ticket filtering but before filterByCriteria, so a
            // type hidden only by the user's own filter stays enabled.
            val trainCodes = trains?.map { it.trainClassificationCode } ?: emptyList()
            // This block writes into the same filter flow that it reads, so it runs
            // again on its own output. It settles because the second pass gives the same
            // isDisabled values, and a StateFlow ignores a value equal to its current one.
            if (isGoingSide) {
                goingSideFilterFlow.value = filterData.copy(
                    trainTypes = filterData.trainTypes.map { category ->
                        val categoryCodes = category.hourCodesByType[category.type] ?: emptyList()
                        // A category is disabled when none of its codes appear in the results; if
                        // hourCodesByType has no entry for the type, the empty set makes it always
                        // disabled.
                        category.copy(disable = trainCodes.intersect(categoryCodes.toSet()).isEmpty())
                    }
                )
            } else {
                returnSideFilterFlow.value = filterData.copy(
                    trainTypes = filterData.trainTypes.map { category ->
                        val categoryCodes = category.hourCodesByType[category.type] ?: emptyList()
                        category.copy(disable = trainCodes.intersect(categoryCodes.toSet()).isEmpty())
                    }
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Flipping the side re-runs the search combine with swapped stations and date, which starts a
     * new list fetch and clears prices.
     */
    fun updateIsGoingSide(isGoingSide : Boolean) {
        this.isGoingSideState.value = isGoingSide
    }

    /**
     * Replaces the whole filter for that side; the init collector then recomputes the disable
     * flags on the new value.
     */
    fun updateFilterData(isGoingSide:Boolean,changedFilterData : FilterData) {
        if (isGoingSide) {
            goingSideFilterFlow.value = changedFilterData
        } else {
            returnSideFilterFlow.value = changedFilterData
        }
    }

    fun updateSortType(sortType : SortKey) {
        this.sortTypeState.value = sortType
    }

    /**
     * On a round trip, choosing the going ticket first moves the screen to the return side, and a
     * return ticket without a going ticket moves it back; one-way trips never switch.
     */
    fun updateTicketItem(operationType: OperationType ,isGoingSide: Boolean,trainSelectTicketInfo: TrainSelectTicketInfo) {
        if (isGoingSide) {
            goingTicketInfoState.value = trainSelectTicketInfo
        } else {
            returnTicketInfoState.value = trainSelectTicketInfo
        }
        when (operationType) {
            OperationType.RoundTrip -> {
                if (goingTicketInfoState.value != null && returnTicketInfoState.value == null) {
                    isGoingSideState.value = false
                }
                if (goingTicketInfoState.value == null && returnTicketInfoState.value != null) {
                    isGoingSideState.value = true
                }
            }
            else -> { }
        }
    }
    /**
     * Captures the generation before launching, so a list fetch started while this request is
     * pending marks its result as stale.
     */
    fun updateTrainPrices(trainPriceRequest: TrainViewData.TrainPriceRequest) {
        val generation = priceRequestGeneration
        viewModelScope.launch {
            // Suspends until searchTrains has emitted the counts at least once, then uses the
            // latest replayed values.
            val adultCount = adultCountFlow.first()
            val childCount = childCountFlow.first()
            renbevanRepository.fetchSeatAvailability(
                trainPriceRequest.goodsNumber,
                trainPriceRequest.goodsConstructGroupSeq,
                trainPriceRequest.goodsConstructItemId,
                trainPriceRequest.goodsItemId,
                trainPriceRequest.trainNumber,
                trainPriceRequest.runDate,
                trainPriceRequest.departureStationCode,
                trainPriceRequest.arrivalStationCode,
                adultCount,
                childCount,
            ).onStart { isLoadingPrices.value = true }
                .onCompletion { isLoadingPrices.value = false }
                .collect { value ->
                    if (value is ApiResult.Success) {
                        // The lock is taken on the map instance current at that moment, and the
                        // map is replaced inside the block.
                        synchronized(trainPriceMap.value) {
                            val data = value.value.data
                            // Results with null data, or from a request older than the latest list
                            // fetch, are dropped.
                            if (data != null && generation == priceRequestGeneration) {
                                val map = trainPriceMap.value.toMutableMap()
                                map[trainPriceRequest.trainNumber] = data
                                trainPriceMap.value = map
                            }
                        }
                    } else if (value is ApiResult.HttpError) {
                        // Price errors share the list's error channel.
                        errorMessageFlow.emit(value.value.message)
                    }
                }

        }
    }

    /**
     * Resets all per-search UI state synchronously before the new inputs are emitted, so the
     * previous selection and filters never apply to the new results.
     */
    fun searchTrains(
        operationType: OperationType ,
        outboundStation : RenbevanStation,
        inboundStation : RenbevanStation,
        departureDate : LocalDate,
        arrivalDate : LocalDate,
        adultCount : Int,
        childrenCount : Int
    ) {
        isGoingSideState.value = true // 가져오는쪽 기본 설정
        goingTicketInfoState.value = null
        returnTicketInfoState.value = null
        sortTypeState.value = SortKey.DepartureTime
        goingSideFilterFlow.value = defaultFilter // 가는편 필터 리셋
        returnSideFilterFlow.value = defaultFilter // 오는편 필터 리셋
        // Each emit re-triggers the search combine, so values emitted early briefly pair with the
        // previous search's later inputs; transformLatest cancels each such fetch when the next
        // value arrives.
        viewModelScope.launch {
            operationTypeFlow.emit(operationType)
            departureStationFlow.emit(outboundStation)
            arrivalStationFlow.emit(inboundStation)
            departureDateFlow.emit(departureDate)
            arrivalDateFlow.emit(arrivalDate)
            adultCountFlow.emit(adultCount)
            childCountFlow.emit(childrenCount)
        }
    }

    // Store Recently Search History
    fun insertRecently(departureStation: RenbevanStation, arrivalStation: RenbevanStation) {
        viewModelScope.launch {
            val recentlyRenbevanEntity = RecentlyRenbevanEntity(
                departureStation.code + arrivalStation.code,
                departureStation.code,
                departureStation.name,
                arrivalStation.code,
                arrivalStation.name,
            )
            roomRepository.insert(recentlyRenbevanEntity)
        }
    }

    /**
     * Value equality over all five fields lets two searches with identical station codes, date
     * string and counts compare equal.
     */
    class TrainSearchParams(
        val runDate:String,
        val departureStationCode:String,
        val arrivalStationCode:String,
        val adultCount :Int,
        val childCount: Int
        ) {
        override fun equals(other: Any?): Boolean {
            return if (this === other) true
            else if (other !is TrainSearchParams) false
            else if (this.runDate != other.runDate) false
            else if (this.departureStationCode != other.departureStationCode) false
            else if (this.arrivalStationCode != other.arrivalStationCode) false
            else if (this.adultCount != other.adultCount) false
            else this.childCount == other.childCount
        }

        /**
         * Standard 31-multiplier mixing over the same five fields used by equals, keeping equal
         * objects' hash codes equal.
         */
        override fun hashCode(): Int {
            var result = runDate.hashCode()
            result = 31 * result + departureStationCode.hashCode()
            result = 31 * result + arrivalStationCode.hashCode()
            result = 31 * result + adultCount
            result = 31 * result + childCount
            return result
        }

        /**
         * Lists every field for logging.
         */
        override fun toString(): String {
            return "RenbevanTrainsParameter(runDate=$runDate, departureStationCode=$departureStationCode, arrivalStationCode=$arrivalStationCode, adultCount=$adultCount, childCount=$childCount)"
        }
    }

}

/*
 * Builds the rental agency screen state from a chain of hot shared flows that are seeded in init
 * with an agency id, a date range and a refresh signal. These seeds drive repository calls for
 * agency detail, rental options and car prices. Each response is mapped to its data, or to null
 * for any result other than Success2. The final list stays empty until detail, options and prices
 * are all non-null. Changing the dates or calling refresh re-emits into the seeds, which restarts
 * the price request.
 */
package app.rentalcar.agency

import agencymapper.AgencyCardMapper
import agencymapper.ObneVanMapper
import agency.detail.ObneVanViewData
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.util.formatDateTimeFromRes
import result.ApiResult
import app.res2.StringResources
import app.remote.RentalCarRepository
import app.booking.model.Priority
import java.time.LocalDateTime
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.ota.rentalCars.ObneVanDTO
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = RentalCarAgencyViewModel.Factory::class)
class RentalCarAgencyViewModel @AssistedInject constructor(
    private val appContext: Context,
    private val repository: RentalCarRepository,
    @Assisted val agencyId: Long,
    @Assisted val requiredDateData: RequiredRentalCarDateData
): ViewModel() {
    data class RequestAgencyPriceParameter(
        val agencyId: Long,
        val requiredData: RequiredRentalCarDateData
    )

    /**
     * Replay 1 with DROP_OLDEST keeps only the latest value, so late collectors and combine still
     * see it and emit never suspends.
     */
    private val agencyIdFlow = MutableSharedFlow<Long>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val requiredDateFlow = MutableSharedFlow<RequiredRentalCarDateData>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // provide price sort priority
    val priorityFlow = MutableStateFlow(Priority.LOW)

    // manual refresh trigger
    private val refreshFlow = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Combine emits nothing until all three seeds have emitted once. It does not drop equal
     * values, so a refresh re-emits the same parameters and restarts the price request.
     */
    private val requestParams : SharedFlow<RequestAgencyPriceParameter> = combine(
        agencyIdFlow,
        requiredDateFlow,
        refreshFlow
    ) { agencyId, dateData, _ ->
        RequestAgencyPriceParameter(agencyId, dateData)
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // --- 서버 응답 원본 스트림 ---
    private val obneVanResponse: SharedFlow<ApiResult<kr.co.belrato.core.model.response.ResponseDTO<ObneVanDTO>>> = agencyIdFlow
        .flatMapLatest { agencyId ->
            repository.getCarDetail(agencyId)
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Any non-Success2 result, including Loading and errors, becomes null here, which empties
     * uiState until a later success arrives.
     */
    private val obneVan = obneVanResponse.map {
        when (it) {
            is ApiResult.Success2 -> it.response.data
            else -> null
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Requested once for the life of the view model; it does not depend on the agency id, the
     * dates or refresh.
     */
    private val commonCodeResponse = repository.getRentalOptions().shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val commonCodeData = commonCodeResponse.map {
        when (it) {
            is ApiResult.Success2 -> it.response.data
            else -> null
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * flatMapLatest cancels an in-flight price request whenever new parameters arrive, so only the
     * newest date range's result is shared.
     */
    private val cardResponse = requestParams.flatMapLatest { param ->
        repository.getCarPrices(
            param.agencyId,
            param.requiredData.startDateTime,
            param.requiredData.endDateTime
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val agencyCard = cardResponse.map {
        when (it) {
            is ApiResult.Success2 -> it.response.data
            else -> null
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * The deadline is the start time minus three days; for example, a start of the 10th at 10:00
     * shows the 7th at 10:00.
     */
    private val cancelInfoText = requiredDateFlow.map { data ->
        if (data.isShowCancelInfo()) {
            appContext.getString(
                StringResources.cancelInfoFormat,
                data.startDateTime
                    .minusDays(3)
                    .formatDateTimeFromRes(appContext, StringResources.dateTimeFormat)
            )
        }
        else {
            null
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // --- Loading
    val obneVanLoading = obneVanResponse.map {
        // True only while the latest detail response is Loading.
        it is ApiResult.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val obneVanUi: StateFlow<ObneVanViewData?> =
        obneVan.map { dto ->
            dto?.let { ObneVanMapper.toViewData(it, appContext) }
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Combine waits until every response has emitted once, so this reads false until then.
     */
    val anyLoading: StateFlow<Boolean> = combine(
        obneVanResponse, commonCodeResponse, cardResponse
    ) { states ->
        states.any { it is ApiResult.Loading }
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // --- 최종 UI 리스트 ---
    val uiState = combine(
        obneVan,
        commonCodeData,
        agencyCard,
        cancelInfoText,
        priorityFlow
    ) { agency, common, price, cancelText, priority ->
        if (agency != null && price != null && common != null) {
            // Models without insurances are dropped. LOW sorts ascending by salePrice, so prices
            // of 50000 and 30000 become 30000 then 50000; any other priority sorts descending.
            price.modelPrices
                .filter { it.insurances.isNotEmpty() } // 보험 정보가 있는 모델만 사용
                .let { modelPriceGroups ->
                    if (priority == Priority.LOW) {
                        modelPriceGroups.sortedBy { it.salePrice }
                    } else {
                        modelPriceGroups.sortedByDescending { it.salePrice }
                    }
                }
                .let {
                    AgencyCardMapper.map(it, appContext, cancelText, agency, common)
                }
        }
        else {
            emptyList()
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // Events
    val _events = MutableSharedFlow<Unit>()
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    /**
     * first() reads the replayed current value, so it suspends until init has emitted the date
     * data. The new times are passed as the first two copy arguments, and the remaining fields are
     * kept.
     */
    fun updateDateRange(startDateTime: LocalDateTime, endDateTime: LocalDateTime) {
        viewModelScope.launch {
            requiredDateFlow.emit(
                requiredDateFlow.first().copy(startDateTime, endDateTime)
            )
        }
    }

    init {
        // Emitting all three seeds starts the request chain; the price request cannot start until
        // the refresh Unit is present.
        viewModelScope.launch {
            agencyIdFlow.emit(agencyId)
            requiredDateFlow.emit(requiredDateData)
            refreshFlow.emit(Unit)
        }

        // Runs for the life of the view model and checks all three latest responses each time any
        // one of them changes.
        combine(
            obneVanResponse, commonCodeResponse, cardResponse
        ) { responses ->
            responses.onEach { response ->
                if (response is ApiResult.HttpError) {
                    // With no replay or buffer, this emit waits for current subscribers; with
                    // none, the event is dropped.
                    _events.emit(Unit)
                }
            }
        }.launchIn(viewModelScope)
    }

    @AssistedFactory
    interface Factory {
        /**
         * Hilt passes the agency id and date data here as assisted arguments.
         */
        fun create(
            agencyId: Long,
            requiredDateData: RequiredRentalCarDateData
        ): RentalCarAgencyViewModel
    }

    // Public action: request refresh
    fun refresh() {
        // Re-emitting Unit re-triggers only the price request; detail and options are not fetched
        // again.
        viewModelScope.launch {
            refreshFlow.emit(Unit)
        }
    }
}

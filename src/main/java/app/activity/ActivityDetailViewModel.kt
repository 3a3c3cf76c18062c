package app.activity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.error.InternalRepository
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.model.dto.activities.combination.ActivityCombinationsDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO

@Suppress("SpellCheckingInspection")
@HiltViewModel
internal class ActivityDetailViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Only ids for which isNotNegativeOne holds pass, so no request starts until the handle yields
     * such a value.
     */
    private val id: Flow<Long> = savedStateHandle
        .getStateFlow<Long?>(Constants.KEY_ID, null)
        .map(Long?::toComparableFlagNegativeOne)
        .filter(Long::isNotNegativeOne)

    /**
     * flatMapLatest cancels the previous id's request when the id changes, so stale results are
     * not emitted.
     */
    val activityCalendarState: Flow<ActivityCalendarDTO?> = id
        .flatMapLatest { id -> internalRepository.getActivityCalendar(id) }
        .map { result -> if (result is ApiResult.Success) result.data.data else null }

    /**
     * This flow is cold and not shared, so combinationsState and combinationsLoadingFlagState each
     * collect it separately and each starts its own getActivityCombinations call.
     */
    private val combinationsResultState: Flow<ApiResult<ResponseDTO<ActivityCombinationsDTO>>> = id
        .flatMapLatest { id -> internalRepository.getActivityCombinations(id) }

    val combinationsState: Flow<ActivityCombinationsDTO?> = combinationsResultState
        .map { result -> if (result is ApiResult.Success) result.data.data else null }

    val combinationsLoadingFlagState: Flow<Boolean> = combinationsResultState
        .map { result -> result is ApiResult.Loading }

    // A failed request or a response without data both yield an empty list.
    val combinationListState: Flow<List<ActivityCombinationsDTO>> = id
        .flatMapLatest { id -> internalRepository.getActivityCombinationList(id) }
        .map { result ->
            if (result is ApiResult.Success) result.data.data ?: emptyList() else emptyList()
        }
        .distinctUntilChanged()

    val reserveParametersState: MutableStateFlow<ReserveParameters?> = StateStorage.mutableStateFlow()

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
     * A null parameter emits null, which clears the price DTO and turns the loading flag false.
     */
    val combinationPriceState: Flow<ApiResult<ResponseDTO<OrdersCombinationPriceDTO>>?> = combinationPriceFlow
        .flatMapLatest { parameter ->
            if (parameter == null) flowOf(null) else internalRepository.getOrdersCombinationPrice(parameter)
        }

    val combinationPriceDtoState: Flow<OrdersCombinationPriceDTO?> = combinationPriceState
        .map { result -> if (result is ApiResult.Success) result.data.data else null }

    val combinationPriceLoadingFlagState: Flow<Boolean> = combinationPriceState
        .map { result -> result is ApiResult.Loading }

    /**
     * MutableStateFlow ignores a value equal to the current one, so requesting with equal
     * parameters starts no new price request.
     */
    fun requestCombinationPrice(reserveParameters: ReserveParameters) {
        reserveParametersState.value = reserveParameters
    }
}

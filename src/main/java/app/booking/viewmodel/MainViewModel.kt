/*
 * Backs a passenger-information screen that turns user inputs into request parameters and sends
 * them as cart items. It also exposes three remote results: a summary list, member details and a
 * station schedule. Each response stream is shared with replay 1, so the error collectors in init
 * and the derived state flows reuse one upstream collection. HTTP errors from any of these streams
 * go to errorEvent. fetchSchedules reads the latest converted inputs, sets loading around the cart
 * call, and then emits successEvent or errorEvent.
 */
package app.booking.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.network.error.InternalRepository
import app.remote.TrainBookingRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import renbevan.request.buildSummary
import renbevan.request.toRenbevanParameters
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ticket.preview.InputsData
import ticket.preview.MemberInfo
import ticket.preview.PassengerInfoParameter
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = MainViewModel.Factory::class)
class MainViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    renbevanRepository: TrainBookingRepository,
    @Assisted val parameter: PassengerInfoParameter,
) : ViewModel() {
    /**
     * 사용자 입력
     */
    val searchResult = MutableStateFlow<InputsData?>(null)

    /**
     * 유효한 입력을 요청 파라미터 목록으로 변환
     */
    private val searchList = searchResult.map { inputs ->
        if (inputs?.isValid == true) {
            // Inputs are converted only when isValid is exactly true, so both null inputs and
            // invalid inputs map to null.
            parameter.toRenbevanParameters(
                inputsData = inputs,
            )
        } else {
            null
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Starts as false and becomes true only after the latest inputs were converted into a
     * parameter list.
     */
    val hasResult = searchList.map { it != null }.stateIn(viewModelScope, SharingStarted.Lazily, false)


    /**
     * Set to true when the cart request flow starts and back to false when it completes, whether
     * it finishes normally, fails or is cancelled.
     */
    val loading = MutableStateFlow(false)

    val successEvent = MutableSharedFlow<Unit>()

    /**
     * Has no replay and no buffer, so a message emitted while nothing collects is dropped.
     */
    val errorEvent = MutableSharedFlow<String>()

    /**
     * Shared with replay 1 so the error collector in init and renbevanList reuse one fetch instead
     * of each collecting fetchSummary separately.
     */
    private val renbevanResponses = renbevanRepository.fetchSummary()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // 성공 응답에서 리스트 데이터만 추출
    val renbevanList = renbevanResponses
        .map { result ->
            if (result is ApiResult.Success) {
                // Unwraps the response envelope to its inner data; any non-success result becomes
                // null, so observers see no list.
                result.data.data
            } else {
                null
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    private val memberResponses = internalRepository.fetchHomeSections()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val memberInfo = memberResponses
        .map { result ->
            if (result is ApiResult.Success) {
                result.data.data
            } else {
                null
            }
        }
        .map { it?.let { MemberInfo(it.name, it.getMobilePhoneNumber(), it.email) } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    /**
     * The schedule lookup uses the arrival station code of the going leg's cart request data.
     */
    private val scheduleResponses = internalRepository.fetchStation(parameter.goingSide.addToCartRequestData.arrivalStationCode)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // 성공 응답에서 리스트 데이터만 추출
    private val scheduleList = scheduleResponses
        .map { result ->
            if (result is ApiResult.Success) {
                result.data.data
            } else {
                null
            }
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val scheduleResult = scheduleList.map {
        if (it != null) {
            // The summary needs the context, so it is built here and stays null until a schedule
            // has loaded.
            parameter.buildSummary(context, it)
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)


    /**
     * These collectors subscribe at construction, which starts every lazily shared request
     * immediately instead of waiting for the UI. Only HttpError results are forwarded; other
     * non-success results are ignored.
     */
    init {
        renbevanResponses
            .onEach { result ->
                if (result is ApiResult.HttpError) {
                    errorEvent.emit(result.error.message)
                }
            }
            .launchIn(viewModelScope)

        memberResponses
            .onEach { result ->
                if (result is ApiResult.HttpError) {
                    errorEvent.emit(result.error.message)
                }
            }
            .launchIn(viewModelScope)

        scheduleResponses
            .onEach { result ->
                if (result is ApiResult.HttpError) {
                    errorEvent.emit(result.error.message)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * 변환된 입력 목록을 저장소에 보내고 결과 이벤트를 발행
     */
    fun fetchSchedules() {
        viewModelScope.launch {
            // first() returns the replayed latest conversion. When that is null (inputs missing or
            // invalid), nothing is sent and loading never changes.
            val searchItems = searchList.first() ?: return@launch
            internalRepository.addRenbevanCartItems(searchItems)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.HttpError -> errorEvent.emit(result.error.error.message)
                        is ApiResult.Success -> successEvent.emit(Unit)
                        else -> Unit
                    }
                }
        }
    }

    /**
     * Hilt calls this factory to supply the PassengerInfoParameter when it creates the view model.
     */
    @AssistedFactory
    interface Factory {
        fun create(parameter: PassengerInfoParameter): MainViewModel
    }
}

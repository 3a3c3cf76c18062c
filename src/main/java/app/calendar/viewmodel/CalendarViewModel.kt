/*
 * Exposes, for one activity id, a calendar and its option list, and turns each per-date fetch into
 * either a date payload with option descriptions filled in or a user message. The id is emitted
 * into a replaying shared flow at construction. The calendar and option streams both switch onto
 * repository calls keyed by that id and are shared lazily with a replay of one. fetchCalendarDate
 * feeds each date result into an internal flow that is combined with the latest option list.
 * Separately, chosen options are kept in a state flow that selectOption updates and
 * clearSelectedOptions empties.
 */
package app.calendar.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.network.error.InternalRepository
import app.res.StringIds
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = CalendarViewModel.Factory::class)
class CalendarViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted val activityId: Long,
) : ViewModel() {

    /**
     * A replay of one lets every later collector, each fetchCalendarDate run included, receive the
     * id emitted in init. DROP_OLDEST keeps emit from suspending.
     */
    private val activityIdFlow: MutableSharedFlow<Long> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * flatMapLatest cancels the previous repository flow when a new id arrives. Lazily starts
     * upstream on the first subscriber and keeps it running for the scope's life.
     */
    private val calendarShared = activityIdFlow
        .flatMapLatest { internalRepository.fetchListById(it) }
        .shareIn(viewModelScope, SharingStarted.Lazily,  1)

    private val optionsShared = activityIdFlow
        .flatMapLatest { internalRepository.fetchOptionsById(it) }
        .shareIn(viewModelScope, SharingStarted.Lazily,  1)

    /**
     * Holds true only while the latest calendar result is Loading, and false for any other result
     * or before any result arrives.
     */
    val successState = calendarShared
        .map {
            when (it) {
                is ApiResult.Loading -> true
                else -> false
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Stays null until a Success2 arrives, and becomes null again on any later non-success result.
     */
    val calendarState = calendarShared
        .map {
            when (val data = it) {
                is ApiResult.Success2 -> data.body.data
                else -> null
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val errorFlow = MutableSharedFlow<ErrorResponseDTO<*>>()

    val loadingState = MutableStateFlow(false)

    /**
     * With no replay and no buffer, emit suspends until the combine collector takes the value.
     */
    private val selectedDateEvents = MutableSharedFlow<ApiResult<ResponseDTO<ActivityCalendarDateDTO>>>()

    /**
     * A non-success result, or a success with null data, yields an empty list, so combine still
     * proceeds and every description becomes "".
     */
    private val optionListFlow = optionsShared
        .map {
            when (val data = it) {
                is ApiResult.Success2 -> data.body.data ?: listOf()
                else -> listOf()
            }
        }

    val calendarDateEvents = MutableSharedFlow<ActivityCalendarDateDTO>()

    val messageFlow = MutableSharedFlow<String>()

    /**
     * Keyed by option item id; each value pairs a price with a count.
     */
    val selectedOptions = MutableStateFlow<Map<Long, Pair<Double, Int>>>(mapOf())

    init {
        viewModelScope.launch { activityIdFlow.emit(activityId) }
        // Being a subscriber of calendarShared, this collector starts the calendar fetch even when
        // nothing observes calendarState.
        calendarShared
            .onEach {
                if (it is ApiResult.HttpError)
                    errorFlow.emit(it.body)
            }
            .launchIn(viewModelScope)
        // combine runs only after both flows have a value, and runs again with the last date event
        // whenever the option list changes.
        combine(selectedDateEvents, optionListFlow) { event, options ->
            when (event) {
                is ApiResult.Success2 -> {
                    // A success with null data is dropped without any message.
                    val calendarDto = event.body.data ?: return@combine
                    // Options without items are removed first; for example, three options where
                    // one has an empty optionItemList leave two.
                    val originList = calendarDto.optionList.filter { it.optionItemList.isNotEmpty() }
                    // Copy the matching option's description onto each calendar option
                    val result = originList.map { calendarOption ->
                        calendarOption.description = options.find { option ->
                            option.id == calendarOption.optionId
                        }
                            ?.let {
                                // Both a missing match and a hidden description give an empty
                                // string.
                                if (it.isVisibleOptionDescription) it.goodOptionDescription else ""
                            }
                            ?: ""
                        calendarOption
                    }
                    // An empty filtered list yields the empty-calendar message instead of a date
                    // event.
                    if (result.isNotEmpty()) {
                        calendarDateEvents.emit(calendarDto.copy(optionList = result))
                    } else {
                        messageFlow.emit(context.getString(StringIds.activity_msg_empty_calendar_list))
                    }
                }
                is ApiResult.HttpError -> {
                    messageFlow.emit(event.body.message)
                }
                else -> {}
            }
        }
            .launchIn(viewModelScope)
    }

    private var dateJob: Job? = null

    fun fetchCalendarDate(selectedDate: String) {
        // Cancelling the previous job stops its fetch, so only the most recently selected date
        // delivers results.
        dateJob?.cancel()
        dateJob = viewModelScope.launch {
            activityIdFlow
                .flatMapLatest {
                    // The loading flag rises when the date fetch starts and drops when it
                    // completes, fails or is cancelled.
                    internalRepository.fetchByDate(it, selectedDate)
                        .onStart { loadingState.update { true } }
                        .onCompletion { loadingState.update { false } }
                }
                .collect { event ->
                    selectedDateEvents.emit(event)
                }
        }
    }

    fun clearSelectedOptions(){
        selectedOptions.update { mapOf() }
    }

    fun selectOption(optionItemId: Long, price: Double, count: Int) {
        // A copied map gives the state flow a new instance, and an existing id's entry is
        // overwritten.
        selectedOptions.update { current ->
            current.toMutableMap().apply {
                set(optionItemId, Pair(price, count))
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(activityId: Long): CalendarViewModel
    }
}

/*
 * Builds a member screen's state from two repository flows: a profile result and a flagged list
 * result. Each is shared with replay of one, so the derived flows reuse one upstream collection.
 * Loading is true while either result is Loading. Separate calls sync the room repository and
 * collect order history.
 */
package app.member.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.util.formatTwoDecimals
import app.network.error.InternalRepository
import app.member.model.MemberSummary
import result.ApiResult
import app.resources.R
import room.RoomRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MemberViewModel @Inject constructor(
    private val context: Context,
    private val roomRepository: RoomRepository,
    private val internalRepository: InternalRepository,
) : ViewModel() {

    /**
     * Collection starts at the first subscriber and then runs for the life of viewModelScope.
     */
    private val sharedProfile = internalRepository.fetchHomeSections().shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val sharedMember = sharedProfile.map { if (it is ApiResult.Success) it.response.data else null }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val sharedResponses = internalRepository.fetchByFlag(true, 0).shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Any result that is not Success maps to 0, so the summary shows "0" until the list loads.
     */
    private val sharedCount = sharedResponses.map { if (it is ApiResult.Success) it.response.count else 0 }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * The first lambda parameter holds the profile result, and the second holds the list result.
     */
    val pendingState = combine(sharedProfile, sharedResponses) { countResult, activeResult ->
        countResult is ApiResult.Loading || activeResult is ApiResult.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * The summary stays null until the profile succeeds.
     */
    val summaryState = combine(sharedMember, sharedCount) { member, activeCount ->
        member?.let { MemberSummary(it.memberId, context.getString(R.string.point_label, formatTwoDecimals(it.point)), activeCount.toString()) }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val loadingState = MutableStateFlow(false)

    /**
     * With no replay or buffer, an emit made while nothing collects is dropped.
     */
    val events = MutableSharedFlow<Unit>()

    fun syncRoom() {
        viewModelScope.launch { roomRepository.sync() }
    }

    fun observeEvents() {
        viewModelScope.launch {
            // onCompletion clears the flag whether the flow ends normally, fails or is cancelled.
            internalRepository.fetchOrderHistory().onStart { loadingState.value = true }.onCompletion { loadingState.value = false }.collect { result ->
                if (result is ApiResult.Success) { events.emit(Unit) }
            }
        }
    }
}

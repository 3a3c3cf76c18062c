/*
 * Holds member state for screens built on Hilt injection, and turns repository results into flows
 * the UI observes. At construction, a one-time auth-token check decides whether home sections are
 * fetched, and the shared result feeds both the member-id string and an error-message stream. On
 * demand, loadMember streams a single member's result into success, bad-request and loading-flag
 * channels.
 */
package app.debug

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors2.ChatRepository
import app.network.error.InternalRepository
import app.network2.ErrorMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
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
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import settings2.AuthTokenHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MemberViewModel @Inject constructor(
    context: Context,
    private val internalRepository: InternalRepository,
    private val phpRepository: ChatRepository
) : ViewModel() {

    /**
     * The token check runs once, and nothing else writes this state flow, so the chain sees a
     * single boolean; replay = 1 lets late collectors get the one fetched result, or null.
     */
    val memberIdState = MutableStateFlow(AuthTokenHelper.isAuthTokenEmpty(context))
        .flatMapConcat {
            // The flag is true when the token is empty, so the fetch happens only when a token
            // exists; otherwise the shared value is null.
            if (!it) internalRepository.fetchHomeSections() else flowOf(null)
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val _loadingState = MutableStateFlow(false)

    val isLoggedIn = memberIdState
        .map { response ->
            val data = (response as? ApiResult.Success)?.value?.data
            // Any result other than Success, including the null from a missing token, yields the
            // empty string, as does a Success whose data or memberId is null.
            return@map if (data == null) "" else data.memberId ?: ""
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    val errorMessages = MutableSharedFlow<String>()
    val memberResults = MutableSharedFlow<ResponseDTO<MemberDTO>>()

    val badRequestEvents = MutableSharedFlow<String>()

    init {
        // This collector subscribes during construction, which starts the lazily shared upstream
        // right away rather than when the UI first reads it.
        memberIdState.onEach { results ->
            if (results is ApiResult.HttpError) {
                val error = results.error
                // The shared flows here have no replay or buffer, so emit waits for current
                // subscribers, and the message is lost if none is collecting.
                errorMessages.emit(error.error.message)
            }
        }.launchIn(viewModelScope)
    }

    fun loadMember(memberId: String) {
        viewModelScope.launch {
            // onCompletion also runs when the flow throws or the coroutine is cancelled, so the
            // loading flag is reset on those paths too.
            phpRepository.observeMember(memberId)
                .onStart { _loadingState.value = true }
                .onCompletion { _loadingState.value = false }
                .collect {
                    when (it) {
                        is ApiResult.Success -> {
                            memberResults.emit(it.value)
                        }

                        is ApiResult.HttpError -> {
                            val result = ErrorMapper.toFailure(it.error)
                            when (result.statusCode) {
                                // Only status 400 produces an event; other HTTP errors and
                                // non-HTTP results are dropped without notice.
                                400 -> badRequestEvents.emit(result.message)
                            }

                        }
                        else -> { }
                    }
                }
        }

    }



}

/*
 * Keeps a member benefit state that is rebuilt from the repository whenever refresh is called, and
 * a replayed stream of route strings for the screen to follow. Each refresh emits a signal on the
 * trigger flow, transformLatest restarts the repository fetch, and stateIn holds the latest result
 * for the UI. The state is null until refresh is first called, and the fetch starts only once
 * benefitState gains its first collector.
 */
package app.benefit2

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import result.ApiResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO

@HiltViewModel
class BenefitViewModel @Inject constructor(
    private val repository: InternalRepository
) : ViewModel() {

    /**
     * Replay of one keeps the latest route for a collector that starts later: the screen composes
     * after onCreate has routed the launch intent.
     */
    val routeEvents =
        MutableSharedFlow<String>(replay = 1)

    /**
     * With replay of one and DROP_OLDEST, emit never suspends. A refresh sent before benefitState
     * is collected is kept and starts the fetch when collection begins.
     */
    private val refreshTrigger =
        MutableSharedFlow<Unit>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    @OptIn(ExperimentalCoroutinesApi::class)
    val benefitState: StateFlow<MemberBenefitDTO?> =
        refreshTrigger
            .transformLatest {
                // A new trigger cancels the fetch still running, so only the latest refresh feeds
                // the state.
                emitAll(
                    createBenefitFlow(repository)
                )
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                null
            )

    // Passes only success and failure results; a success yields its benefit unless
    // the point is zero, anything else yields null.
    private fun createBenefitFlow(
        repo: InternalRepository
    ) = repo.fetchRecentViews()
        .filter {
            // Other results are dropped, so the state keeps its previous value until a success or
            // failure arrives.
            it is ApiResult.Success2 || it is ApiResult.Failure
        }
        .map { result ->
            if (result is ApiResult.Success2) {
                result
                    .value
                    .data
                    .let { benefit ->
                        benefit
                            .takeIf {
                                // A point of exactly 0.0 makes takeIf return null, the same as a
                                // failure.
                                it?.point != 0.0
                            }
                    }
            } else {
                null
            }
        }

    fun navigateTo(route: String) {
        viewModelScope.launch {
            // Runs in a coroutine because emit may suspend while a subscriber lags behind.
            routeEvents.emit(route)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // 신호만 보내면 Flow 가 재시작됨
            refreshTrigger.emit(Unit)
        }
    }
}

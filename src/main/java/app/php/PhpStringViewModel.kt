/*
 * Exposes two repository streams to the UI as String StateFlows by reducing each ApiResult to its
 * success data. When a wrapper Flow is collected, it collects its upstream through a collector
 * that converts each value and forwards it downstream. stateIn with SharingStarted.Lazily starts
 * that upstream collection at the first subscriber and keeps it running in viewModelScope until
 * the ViewModel is cleared. An empty string is the value before the first emission.
 */
package app.php

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors2.ChatRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PhpStringViewModel @Inject constructor(phpRepository: ChatRepository) : ViewModel() {
    val firstState: StateFlow<String>
    val secondState: StateFlow<String>

    init {
        firstState = FirstStringFlow(phpRepository.observeList())
        .stateIn(scope = viewModelScope, started = SharingStarted.Lazily, "")

        secondState = SecondStringFlow(phpRepository.observeSummary())
        .stateIn(scope = viewModelScope, started = SharingStarted.Lazily, "")
    }

    internal class FirstStringFlow(
        private val upstream: Flow<ApiResult<String>>,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(FirstStringCollector(collector))
        }

        class FirstStringCollector(private val downstream: FlowCollector<String>) : FlowCollector<ApiResult<String>> {
            override suspend fun emit(value: ApiResult<String>) {
                // Any result other than ApiResult.Success becomes an empty string, so a failure
                // replaces the previously shown text instead of leaving it in place.
                downstream.emit((value as? ApiResult.Success)?.data ?: "")
            }
        }
    }

    internal class SecondStringFlow(
        private val upstream: Flow<ApiResult<String>>,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(SecondStringCollector(collector))
        }

        class SecondStringCollector(private val downstream: FlowCollector<String>) : FlowCollector<ApiResult<String>> {
            override suspend fun emit(value: ApiResult<String>) {
                downstream.emit((value as? ApiResult.Success)?.data ?: "")
            }
        }
    }
}

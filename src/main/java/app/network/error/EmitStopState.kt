/*
 * Pushes ApiResult.Loading into the passed collector once, suspending until it is accepted.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class EmitStopState {
    suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

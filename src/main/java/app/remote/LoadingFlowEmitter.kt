/*
 * Emits the single Loading state into the given flow collector.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingFlowEmitter {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

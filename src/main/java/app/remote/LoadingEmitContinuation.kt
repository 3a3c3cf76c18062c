/*
 * Emits ApiResult.Loading to the given collector on each invocation.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingEmitContinuation {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

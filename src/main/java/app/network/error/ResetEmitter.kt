/*
 * Emits one Loading result into the given flow collector on each invocation.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class ResetEmitter {
    suspend inline operator fun invoke(flowCollector: FlowCollector<ApiResult<*>>) {
        flowCollector.emit(ApiResult.Loading)
    }
}

/*
 * Emits one Loading result into the given flow collector whenever it is invoked.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingEmitter {
    suspend inline operator fun invoke(flowCollector: FlowCollector<ApiResult<*>>) {
        flowCollector.emit(ApiResult.Loading)
    }
}

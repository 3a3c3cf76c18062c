/*
 * Emits one ApiResult.Loading value to the given flow collector per call.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class ClearEmitter() {

    suspend fun emitTo(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }

}

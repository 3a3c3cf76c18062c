/*
 * Emits a single Loading result to mark the start of a flow.
 */
package app.errors2

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class StartCollector {
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

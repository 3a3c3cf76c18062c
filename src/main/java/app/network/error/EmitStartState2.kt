/*
 * Sends a single ApiResult.Loading value to the collector it is handed.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class EmitStartState2 {
    suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

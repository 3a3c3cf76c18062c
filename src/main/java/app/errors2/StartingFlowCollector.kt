/*
 * Emits a single Loading result into the given collector and returns.
 */
package app.errors2

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class StartingFlowCollector {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

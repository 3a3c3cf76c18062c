/*
 * Emits a single ApiResult.Loading into the supplied collector on invocation.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class RetryFlow {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

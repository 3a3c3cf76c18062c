/*
 * Emits a single ApiResult.Loading to the given collector on every call.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class LoadingFlowC {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        collector.emit(ApiResult.Loading)
    }
}

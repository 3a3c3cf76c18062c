/*
 * Emits the single loading state into the given collector and returns.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingFlow8 {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

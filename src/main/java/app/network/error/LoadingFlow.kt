/*
 * Emits exactly one ApiResult.Loading to the collector passed in.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class LoadingFlow {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

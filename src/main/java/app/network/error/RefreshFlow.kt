/*
 * Emits exactly one ApiResult.Loading to the given collector when invoked.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class RefreshFlow {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

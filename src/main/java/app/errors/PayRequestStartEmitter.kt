/*
 * Emits ApiResult.Loading to the collector before a payment request starts.
 */
package app.errors

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class PayRequestStartEmitter {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

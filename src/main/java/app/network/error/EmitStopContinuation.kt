/*
 * Sends one ApiResult.Loading to the collector on each call and does nothing else.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

@Suppress("UNCHECKED_CAST")
internal class EmitStopContinuation() {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

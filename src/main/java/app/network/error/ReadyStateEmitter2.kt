/*
 * Wraps a flow collector and, when invoked, emits ApiResult.Loading to it once.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class ReadyStateEmitter2(
    private val upstream: FlowCollector<ApiResult<Any>>
) {
    suspend operator fun invoke() = upstream.emit(ApiResult.Loading)
}

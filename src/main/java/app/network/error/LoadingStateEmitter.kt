/*
 * Holds a flow collector and, each time it is invoked, emits ApiResult.Loading to it.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingStateEmitter(
    private val upstream: FlowCollector<ApiResult<Any>>
) {
    suspend operator fun invoke() = upstream.emit(ApiResult.Loading)
}

/*
 * Emits one ApiResult.Loading value into the collector, then returns.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.idleEmitFlow() {
    emit(ApiResult.Loading)
}

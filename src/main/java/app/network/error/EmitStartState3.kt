/*
 * Emits the loading result once to the receiving flow collector.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.emitStartState3() {
    emit(ApiResult.Loading)
}

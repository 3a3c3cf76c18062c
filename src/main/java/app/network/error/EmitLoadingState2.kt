/*
 * Emits the loading result once to the receiving flow collector.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.emitLoadingState2() {
    emit(ApiResult.Loading)
}

/*
 * Sends a single Loading state to the collector and makes no request.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.loadingEmitFlow() {
    emit(ApiResult.Loading)
}

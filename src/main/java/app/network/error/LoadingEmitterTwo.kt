/*
 * Emits a single ApiResult.Loading on the receiving flow collector, then returns.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<Any>>.loadingEmitterTwo() {
    emit(ApiResult.Loading)
}

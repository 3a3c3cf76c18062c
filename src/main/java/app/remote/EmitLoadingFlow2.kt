/*
 * Emits ApiResult.Loading into the flow this extension is called on.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun <T> FlowCollector<ApiResult<T>>.emitLoading() {
    emit(ApiResult.Loading)
}

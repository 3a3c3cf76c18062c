/*
 * Emits the loading state of ApiResult on the calling flow collector.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.emitLoading() {
    emit(ApiResult.Loading)
}

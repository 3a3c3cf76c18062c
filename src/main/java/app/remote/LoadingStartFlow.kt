/*
 * Emits the Loading state into the caller's flow collector.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.emitLoading(){
    emit(ApiResult.Loading)
}

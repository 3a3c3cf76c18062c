/*
 * Emits ApiResult.Loading into a flow collector, either through a reified extension function or an
 * invocable class.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend inline fun <reified T : Any?> FlowCollector<ApiResult<T>>.emitLoading() {
    emit(ApiResult.Loading)
}

class LoadingEmitter {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        collector.emit(ApiResult.Loading)
    }
}

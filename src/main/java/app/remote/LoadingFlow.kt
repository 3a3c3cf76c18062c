/*
 * Provides three interchangeable ways to emit a single ApiResult.Loading: a standalone flow, a
 * collector extension, and an invocable class.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import result.ApiResult

fun loadingFlow() = flow<ApiResult<*>> {
    emit(
        value = ApiResult.Loading
    )
}

suspend fun FlowCollector<ApiResult<*>>.loadingFlow(){
    this.emit(ApiResult.Loading)
}

class LoadingFlow {
    suspend operator fun FlowCollector<ApiResult<*>>.invoke(): Unit = emit(ApiResult.Loading)
}

/*
 * Emits a single `ApiResult.Loading`, either through a callable class or a cold flow.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import result.ApiResult

class LoadingFlow4 {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

fun loadingFlow4() = flow<ApiResult<*>> {
    emit(ApiResult.Loading)
}

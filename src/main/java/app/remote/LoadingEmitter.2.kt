package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Emits a single ApiResult.Loading per call and nothing else.
 */
class LoadingEmitter {
    suspend operator fun invoke(collect: FlowCollector<ApiResult>) {
        collect.emit(ApiResult.Loading)
    }
}

package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingEmitter {
    /**
     * Emits exactly one ApiResult.Loading per call and nothing else.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        collector.emit(ApiResult.Loading)
    }
}

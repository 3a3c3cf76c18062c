package app.remote

import kotlinx.coroutines.flow.FlowCollector
import model.ApiResult

/**
 * Emits only ApiResult.Loading, once per collect, then returns.
 */
class LoadingStateFlow {

    suspend fun collect(collector: FlowCollector<ApiResult>) {
        collector.emit(ApiResult.Loading)
    }
}

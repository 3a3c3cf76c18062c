/*
 * Emits a single ApiResult.Loading into the given flow collector and nothing else.
 */
package app.errors2

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingCollector2() {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any>>) {
        collector.emit(ApiResult.Loading)
    }
}

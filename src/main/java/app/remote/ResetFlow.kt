/*
 * Emits a single ApiResult.Loading into the calling flow collector.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class ResetFlow {
    suspend operator fun FlowCollector<ApiResult<*>>.invoke(): Unit = emit(ApiResult.Loading)
}

/*
 * Turns each API result into the response's count field, with null for any non-success result, one
 * emission per upstream result.
 */
package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

class ResponseCountFlow(
    private val source: Flow<ApiResult<ResponseDTO<*>>>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Only count is read, so the payload type does not matter here.
        source.collect { result ->
            collector.emit(
                if (result is ApiResult.Success)
                    result.response.count
                else
                    null
            )
        }
    }
}

/*
 * Emits the count from each successful API response and null for every other result, one value per
 * upstream emission.
 */
package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

class ResponseCountMapFlow(
    private val source: Flow<ApiResult<ResponseDTO<*>>>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // The payload is never read; only the count field is used.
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

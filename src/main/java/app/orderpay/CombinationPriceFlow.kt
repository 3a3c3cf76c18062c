/*
 * Unwraps each API result from the source into its payload, so the combined payment flow receives
 * a combination-price DTO or null.
 */
package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPaymentPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

class CombinationPriceFlow(
    private val source: Flow<ApiResult<ResponseDTO<OrdersCombinationPaymentPriceDTO>>>
) : Flow<OrdersCombinationPaymentPriceDTO?> {
    override suspend fun collect(collector: FlowCollector<OrdersCombinationPaymentPriceDTO?>) {
        // Each upstream result produces exactly one emission, and a non-success result becomes
        // null, so a later success can replace it.
        source.collect { result ->
            collector.emit(
                if (result is ApiResult.Success)
                    result.response.data
                else
                    null
            )
        }
    }
}

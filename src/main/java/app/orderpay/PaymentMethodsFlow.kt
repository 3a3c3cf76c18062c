/*
 * Unwraps each API result into the available payment methods DTO, emitting null for any result
 * that is not a success.
 */
package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

class PaymentMethodsFlow(
    private val source: Flow<ApiResult<ResponseDTO<PaymentOrdersAvailableMethodDTO>>>
) : Flow<PaymentOrdersAvailableMethodDTO?> {
    override suspend fun collect(collector: FlowCollector<PaymentOrdersAvailableMethodDTO?>) {
        // One emission per upstream result; the summary builds no view data while this value is
        // null.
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

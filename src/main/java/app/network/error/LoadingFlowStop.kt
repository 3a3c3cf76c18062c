/*
 * Sends a single ApiResult.Loading to the flow's collector and then returns.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO as AvailablePaymentMethodsDTO
import result.ApiResult

internal suspend fun FlowCollector<ApiResult<AvailablePaymentMethodsDTO>>.loadingFlowStop() {
    emit(ApiResult.Loading)
}

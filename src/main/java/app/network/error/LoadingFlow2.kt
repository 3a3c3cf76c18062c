/*
 * Emits a single ApiResult.Loading into the collecting flow and nothing else.
 */
package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO as AvailablePaymentMethodsDTO
import result.ApiResult

internal suspend fun FlowCollector<ApiResult<AvailablePaymentMethodsDTO>>.loadingFlow2() {
    emit(ApiResult.Loading)
}

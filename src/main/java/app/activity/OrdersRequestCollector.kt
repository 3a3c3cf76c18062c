/*
 * Routes each order request result: a Success2 body cast to OrdersRequestDataDTO is emitted on
 * failureEvent, an HttpError emits its whole body on navigateEvent, and other results are ignored.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.v1.OrdersRequestDataDTO
import network.ApiResult

class OrdersRequestCollector(private val viewModel: ActivityDetailViewModel) : FlowCollector<ApiResult<*>> {
  override suspend fun emit(value: ApiResult<*>) {
      this.handleOrdersResponse(value)
  }
    
    private suspend fun handleOrdersResponse(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success2 -> {
                val body = (result.body.data as OrdersRequestDataDTO?)
                // A null payload emits nothing, and a payload of another type makes the cast
                // throw.
                body?.let { viewModel.failureEvent.emit(value = it) }
            }
            is ApiResult.HttpError -> {
                // Forward the whole error response
              viewModel.navigateEvent.emit(value = result.body)
            }
            else -> { }
        }
    }
}

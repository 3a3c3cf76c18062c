/*
 * Routes each order retry result the same way OrdersRequestCollector does: Success2
 * OrdersRequestDataDTO data goes to failureEvent, an HttpError body goes to navigateEvent, and
 * others are dropped.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.v1.OrdersRequestDataDTO
import network.ApiResult

class OrdersRetryCollector(private val viewModel: ActivityDetailViewModel) : FlowCollector<ApiResult<*>> {
  override suspend fun emit(value: ApiResult<*>) {
      this.handleRetryResponse(value)
  }
    
    private suspend fun handleRetryResponse(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success2 -> {
                val body = (result.body.data as OrdersRequestDataDTO?)
                // Null data emits nothing, and data of another type makes the cast throw.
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

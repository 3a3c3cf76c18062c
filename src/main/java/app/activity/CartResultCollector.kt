/*
 * Routes each cart API result: a Success2 CartDTO body goes to successEvent, an HttpError message
 * goes to cartAddEvent, and anything else is dropped.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO
import network.ApiResult

class CartResultCollector(private val viewModel: ActivityDetailViewModel) : FlowCollector<ApiResult<*>> {
  override suspend fun emit(value: ApiResult<*>) {
      this.handleCartResponse(value)
  }
    
    private suspend fun handleCartResponse(result: ApiResult<*>) {
      when (result) {
          is ApiResult.Success2 -> { 
              // Null data emits nothing, and data of another type makes the cast throw.
              val body = result.body.data as CartDTO?
              body?.let { viewModel.successEvent.emit(value = it) }
          }
          is ApiResult.HttpError -> viewModel.cartAddEvent.emit(value = result.body.error.message)
          else -> { }
      }
    }
}

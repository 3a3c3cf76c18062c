package app.orderpay

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Takes the order reads of observeOrderDetail: the order goes to receiptEvent, a failed read to
 * cancelEvent with its error body.
 */
class ResultForwarder1(
    private val viewModel: OrderPayViewModel
) : FlowCollector<ApiResult<ResponseDTO<OrderDetailDTO>>> {
    override suspend fun emit(value: ApiResult<ResponseDTO<OrderDetailDTO>>) {
        when (value) {
            is ApiResult.Success -> value.response.data?.let { viewModel.receiptEvent.emit(it) }

            is ApiResult.Failure -> viewModel.cancelEvent.emit(value.response)

            is ApiResult.HttpError -> viewModel.cancelEvent.emit(value.error)

            else -> Unit
        }
    }
}

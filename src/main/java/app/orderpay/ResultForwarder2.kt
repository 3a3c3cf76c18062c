package app.orderpay

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import resources.StringKeys
import result.ApiResult

/**
 * Takes the order reads of observeOrderSummary, one check of what refreshOrderStatus polls for: a
 * paid order goes to payEvent and receiptEvent, an unpaid one to toastEvent with the
 * not-confirmed message, and a failed read to refreshEvent with its error body.
 */
class ResultForwarder2(
    private val viewModel: OrderPayViewModel
) : FlowCollector<ApiResult<ResponseDTO<OrderDetailDTO>>> {
    override suspend fun emit(value: ApiResult<ResponseDTO<OrderDetailDTO>>) {
        when (value) {
            is ApiResult.Success -> {
                val order = value.response.data
                if (order?.hasPayment == true) {
                    viewModel.payEvent.emit(Unit)
                    viewModel.receiptEvent.emit(order)
                } else {
                    viewModel.toastEvent.emit(viewModel.appContext.getString(StringKeys.paymentNotConfirmed))
                }
            }

            is ApiResult.Failure -> viewModel.refreshEvent.emit(value.response)

            is ApiResult.HttpError -> viewModel.refreshEvent.emit(value.error)

            else -> Unit
        }
    }
}

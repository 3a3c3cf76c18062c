package app.orderpay

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.payments.payRequest.PayRequestDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Takes the pay requests of submitPayment the way purchase() does: points that paid the whole
 * price go to confirmEvent, a payment page to successEvent with its URL, anything else to
 * errorEvent with the response message, and a failed call to reloadEvent with its error message.
 */
class PayResultHandler(
    private val viewModel: OrderPayViewModel
) : FlowCollector<ApiResult<ResponseDTO<PayRequestDTO>>> {
    override suspend fun emit(value: ApiResult<ResponseDTO<PayRequestDTO>>) {
        when (value) {
            is ApiResult.Success -> {
                val data = value.response.data
                when {
                    data == null -> viewModel.errorEvent.emit(value.response.message)
                    data.paymentResultType == "POINT_SUCCESS" -> viewModel.confirmEvent.emit(Unit)
                    // A REDIRECT without a URL emits nothing.
                    data.paymentResultType == "REDIRECT" -> data.redirectUrl?.let { viewModel.successEvent.emit(it) }
                    else -> viewModel.errorEvent.emit(value.response.message)
                }
            }

            is ApiResult.HttpError -> viewModel.reloadEvent.emit(value.error.message)

            is ApiResult.Failure -> viewModel.reloadEvent.emit(value.response.message)

            else -> Unit
        }
    }
}

package app.orderpay

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import order.priceui.toOrderPriceUiModel
import order.priceui.toPurchaseSummaryUiModel
import result.ApiResult

/**
 * Takes the price lookups of updatePayStatus: a price updates the point text, the price rows and
 * the purchase summary; a failure goes to failureEvent with its error body.
 */
class PriceResultMapper(
    private val viewModel: OrderPayViewModel
) : FlowCollector<ApiResult<ResponseDTO<OrderPriceDTO>>> {
    override suspend fun emit(value: ApiResult<ResponseDTO<OrderPriceDTO>>) {
        when (value) {
            is ApiResult.Success -> {
                // A success with null data leaves the previous price state untouched.
                value.response.data?.let { data ->
                    viewModel.priceText().value = data.usedPointWithoutSymbol
                    viewModel.orderPrice().value = data.toOrderPriceUiModel(viewModel.appContext)
                    viewModel.purchaseSummary().value = data.toPurchaseSummaryUiModel()
                }
            }

            is ApiResult.HttpError -> viewModel.failureEvent().emit(value.error)

            is ApiResult.Failure -> viewModel.failureEvent().emit(value.response)

            else -> Unit
        }
    }
}

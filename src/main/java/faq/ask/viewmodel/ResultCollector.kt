/*
 * Sorts each ApiResult from the enquiry request into the view model's flows. Results other than
 * Success and HttpError are ignored.
 */
package faq.ask.viewmodel

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ResponseDTO

class ResultCollector(
    private val viewModel: AskViewModel
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success -> {
                // This cast assumes the payload is a ResponseDTO, and only its message is sent on.
                viewModel.messageFlow.emit((value.data as ResponseDTO<*>).message)
            }

            is ApiResult.HttpError -> {
                viewModel.errorFlow.emit(value.error)
            }


            else -> {}
        }

    }
}

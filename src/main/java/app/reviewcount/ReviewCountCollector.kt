/*
 * Copies the count from each emitted API result into the view model's count state, using zero on
 * an HTTP error.
 */
package app.reviewcount

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ResponseDTO

class ReviewCountCollector(private val viewModel: ReviewCountViewModel) : FlowCollector<ApiResult<ResponseDTO<Any>>> {
    override suspend fun emit(result: ApiResult<ResponseDTO<Any>>) {
        // Any other result type leaves the previous count unchanged.
        when (result) {
            is ApiResult.Success -> {
                viewModel.count.value = result.data.count
            }
            is ApiResult.HttpError -> {
                viewModel.count.value = 0
            }
            else -> {

            }
        }
    }
}

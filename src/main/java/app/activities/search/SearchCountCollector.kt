/*
 * Stores the search total from a successful API result into the view model's totalCount, the same
 * holder the goods pager receives.
 */
package app.activities.search

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.search.SearchCountDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

private class SearchCountCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success2<*> -> {
                // A null payload writes null to totalCount; non-success results leave the previous
                // count in place.
                val dto = (value.response as ResponseDTO<*>).data as SearchCountDTO?
                viewModel.totalCount.value = dto?.totalCount
            }

            else -> Unit
        }
    }
}

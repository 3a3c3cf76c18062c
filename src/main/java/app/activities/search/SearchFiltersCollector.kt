/*
 * Converts a successful search-filters response into the view model's searchFilters, using its
 * context for the mapping.
 */
package app.activities.search

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.search.SearchFiltersDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import search.mapping.toSearchFilters

private class SearchFiltersCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // A success with null data clears searchFilters to null, while any non-success result
        // keeps the previous filters.
        when (value) {
            is ApiResult.Success2<*> -> {
                viewModel.searchFilters.value =
                    ((value.response as ResponseDTO<*>).data as SearchFiltersDTO?)?.toSearchFilters(viewModel.context)
            }

            else -> Unit
        }
    }
}

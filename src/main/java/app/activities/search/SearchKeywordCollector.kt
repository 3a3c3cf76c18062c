/*
 * Builds keyword suggestions from an API result into the view model's suggestions. A success
 * flattens each country's areas, then the top-level areas, into view data; an HTTP error or null
 * payload gives an empty list, and other results leave suggestions unchanged.
 */
package app.activities.search

import app.search3.SearchAreaViewData
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.search.SearchKeywordDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

private class SearchKeywordCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success2<*> -> {
                // Example: a country holding areas A and B plus top-level area C yields
                // suggestions A, B, C in that order.
                viewModel.suggestions.value =
                    ((value.response as ResponseDTO<*>).data as SearchKeywordDTO?)?.let {
                        (it.countries
                            .flatMap { c -> c.areasInCountry } + it.areas)
                            .map { area ->
                                SearchAreaViewData(
                                    areaId = area.id,
                                    areaName = area.title,
                                    areaImage = area.titleImagePath
                                )
                            }
                    } ?: emptyList()
            }

            is ApiResult.HttpError -> {
                viewModel.suggestions.value = listOf()
            }

            else -> Unit
        }
    }
}

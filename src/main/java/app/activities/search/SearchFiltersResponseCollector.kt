/*
 * Applies a search filters response to the view model. On success it rebuilds the options of the
 * preselected category, trims the preselected sub-category and area ids to those present in the
 * response, then refreshes recent keywords. An error only refreshes recent keywords, and any other
 * resource state is ignored.
 */
package app.activities.search

import app.network.Resource
import app.search3.SearchFilter
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.search.SearchFiltersDTO
import kr.co.belrato.core.model.response.ResponseDTO

class SearchFiltersResponseCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<Resource<ResponseDTO<SearchFiltersDTO>>> {
    override suspend fun emit(value: Resource<ResponseDTO<SearchFiltersDTO>>) {
        when (value) {
            is Resource.Success -> {
                // A success without a body returns before anything is touched, so recent keywords
                // are not refreshed in that case.
                val data = value.data.data ?: return
                run {
                    val selected = viewModel.searchParams.categoryId
                    if (selected != null) {
                        // If the preselected category id is not in the response, the category
                        // options and sub-category selection keep their previous values.
                        data.categories.find { it.categoryId == selected }?.let { category ->
                            viewModel.categoryOptions.value = SearchFilter.Category(
                                category.categoryId,
                                category.name,
                                category.categories.map {
                                    SearchFilter.Category.Child(
                                        it.categoryId,
                                        it.name
                                    )
                                }
                            )
                            // Keep only the preselected sub-categories that exist in this category
                            viewModel.searchParams.subCategoryIds?.let { selectedSubCategories ->
                                viewModel.selectedSubCategoryIds.value =
                                    category.categories.map { it.categoryId }
                                        .intersect(selectedSubCategories)
                                        .toList()
                            }
                        }
                    }
                    // Areas from all countries are flattened, so a preselected area id is kept if
                    // any country contains it. For example, preselected [3, 9] with response areas
                    // [1, 3] leaves [3].
                    data.countries.flatMap { it.areas }.let { areas ->
                        // Keep only the preselected areas that exist in the response
                        viewModel.searchParams.areaIds?.let { selectedAreas ->
                            viewModel.selectedAreaIds.value = areas.map { it.areaId }
                                .intersect(selectedAreas)
                                .toList()
                        }
                    }
                    viewModel.refreshRecentKeywords()
                }
            }
            is Resource.Error -> viewModel.refreshRecentKeywords()
            else -> {
            }
        }
    }
}

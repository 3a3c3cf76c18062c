package app.activities.search

import androidx.paging.PagingSource
import goods.search.GoodsPager

private class SearchParamsProvider(
    private val viewModel: ActivitiesSearchViewModel,
    private val data: ActivitiesSearchViewModel.ActivitiesSearchData?
) : Function0<PagingSource<*, *>?> {
    override fun invoke(): PagingSource<*, *>? {
        // Null data gives no pager. totalCount is passed as the holder, not its current value, so
        // the pager shares what SearchCountCollector updates.
        return data?.let { search ->
            GoodsPager(
                context = viewModel.context,
                internalRepository = viewModel.repository,
                keyword = search.keyword,
                categoryIds = search.categoryIds.orEmpty(),
                areaIds = search.areaIds.orEmpty(),
                sortKey = search.sortKey,
                totalCount = viewModel.totalCount
            )
        }
    }
}

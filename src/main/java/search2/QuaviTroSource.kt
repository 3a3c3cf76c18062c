/*
 * Adapts the recommended-goods endpoint to paging through BasePagingSource's handlePage, which
 * supplies each page number and size. The special code and keyword are fixed for the life of the
 * source, so a new keyword needs a new source. Each response's goods are turned into activity
 * cards with the context.
 */
package search2

import android.content.Context
import app.goods.mapping.toDetail
import app.network.error.WaugRepository
import activity.ActivityCardViewData
import paging.BasePagingSource

/**
 * Pages through the goods of special page [specialCode] that match [keyword], in their
 * recommended order, as activity cards.
 */
class QuaviTroSource(
    private val context: Context,
    private val repository: WaugRepository,
    private val specialCode: String,
    private val keyword: String,
) : BasePagingSource<Int, ActivityCardViewData>() {

    /**
     * A response whose data is null maps to an empty page, and display_period is always sent as
     * null.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ActivityCardViewData> =
        handlePage(
            params = params,
            fetchPage = { page, size ->
                repository.fetchRecommendedGoods(
                    code = specialCode,
                    value = keyword,
                    display_period = null,
                    size = size,
                    page = page,
                )
            },
            mapper = { _, response -> response.data?.map { it.toDetail(context) } ?: emptyList() },
        )
}

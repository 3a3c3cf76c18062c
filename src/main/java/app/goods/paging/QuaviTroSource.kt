/*
 * Loads pages of recommended goods for one special code, sort type and optional search query from
 * the repository, and maps each response item to card view data with the given context. The work
 * is split into prepare, fetch and map lambdas handed to handlePage from BasePagingSource. The
 * caller owns totalCount, and this source writes the overall result count into it so other code
 * can observe it.
 */
package app.goods.paging

import android.content.Context
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import activity.ActivityCardViewData
import app.goods.mapping.toDetail
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import paging.BasePagingSource

class QuaviTroSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val specialCode: String,
    private val sortType: String,
    private val query: String?,
    private val totalCount: MutableStateFlow<Int>
) : BasePagingSource<Int, ActivityCardViewData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ActivityCardViewData> {
        return handlePage(
            params = params,
            prepare = { page ->
                if (page == 0) {
                    // On page 0 the shared count is reset to 0, so a total left from an earlier
                    // load does not linger when paging starts over.
                    totalCount.value = 0
                }
            },
            fetchPage = { page, pageSize ->
                internalRepository.fetchRecommendedGoods(
                    code = specialCode,
                    goods_sort = sortType,
                    value = query,
                    display_period = null,
                    page = page,
                    size = pageSize
                )
            },
            mapper = { page, response ->
                if (page == 0) {
                    // Only the first page sets the total, so count is taken as the full result
                    // size and later pages leave it alone; a null data list maps to an empty page.
                    totalCount.value = response.count
                }
                response.data?.map { it.toDetail(context) } ?: emptyList()
            }
        )
    }
}

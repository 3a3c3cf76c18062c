package reviewpaging

import android.content.Context
import androidx.paging.PagingSource
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.first
import paging.BasePagingSource
import result.ApiResult

/**
 * Pages of the orders the signed-in member can still review (/v2/member/comments/commentable), each
 * item as the server sends it.
 * A failed page ends paging with an empty page.
 */
class ReviewPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
) : BasePagingSource<Int, Any>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) = handlePage(
        params = params,
        fetchPage = { page, size -> internalRepository.fetchRankings(page, size).first() },
        mapper = { _, response -> ((response as? ApiResult.Success)?.data?.data as? List<*>)?.filterNotNull() ?: emptyList() }
    )
}

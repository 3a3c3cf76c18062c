package reviewpaging

import android.content.Context
import androidx.paging.PagingSource
import app.network.error.InternalRepository
import paging.BasePagingSource

/**
 * Pages of the reviews the signed-in member wrote (/v2/member/comments), each item as the server
 * sends it. A failed page ends paging with an empty page.
 */
class ReviewListPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
) : BasePagingSource<Int, Any>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) = handlePage(
        params = params,
        fetchPage = { page, size -> internalRepository.fetchPopularKeywords(page, size) },
        mapper = { _, response -> (response.data as? List<*>)?.filterNotNull() ?: emptyList() }
    )
}

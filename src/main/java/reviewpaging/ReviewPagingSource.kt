package reviewpaging

import android.content.Context
import androidx.paging.PagingSource
import app.network.error.InternalRepository
import paging.BasePagingSource

/**
 * Pages of the signed-in member's reviews (/v2/member/comments), each item as the server sends it.
 * A failed page ends paging with an empty page.
 */
class ReviewPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
) : BasePagingSource<Int, Any>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) = handlePage(
        params = params,
        fetchPage = { page, size -> internalRepository.fetchPopularKeywords(page, size) },
        mapper = { _, response -> (response.data as? List<*>)?.filterNotNull() ?: emptyList() }
    )
}

/*
 * Loads comments page by page for one subject, filter and sort order, and publishes the total
 * number of comments to a shared state flow that the caller owns. The load call gives the base
 * class's handlePage three lambdas: one that resets the count on page 0, one that fetches a page
 * by index and size from the repository, and one that maps the response to list items. Only page 0
 * touches the total count, so later pages leave it as set.
 */
package comments

import android.content.Context
import app.mapper.comment.toCommentItems
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.comments.CommentsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource
import app.network.error.InternalRepository
import review.data.ReviewViewData as CommentItemModel

class CommentPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val subject: String,
    private val sortKey: String,
    private val filterId: Long?,
    private val totalCount: MutableStateFlow<Int>,
) : BasePagingSource<ResponseDTO<CommentsDTO>, CommentItemModel>() {

    /**
     * The page index passed to the lambdas is zero-based here, since page 0 is treated as the
     * first page.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CommentItemModel> =
        handlePage(
            params = params,
            // The total count is reset only when the first page is requested
            prepare = { page ->
                if (page == 0) {
                    totalCount.value = 0
                }
            },
            fetchPage = { page, size -> internalRepository.fetchComments(subject, filterId, sortKey, page, size) },
            mapper = { page, response ->
                if (page == 0) {
                    // On page 0 a totalSize of 42 sets the count to 42, and a missing data or
                    // totalSize sets it to 0 instead of keeping an earlier value; a missing data
                    // also maps to an empty page.
                    response.data?.totalSize?.let { data ->
                        totalCount.value = data
                    } ?: run {
                        totalCount.value = 0
                    }
                }
                response.data?.toCommentItems(
                    context = context,
                    sortKey = sortKey,
                    page = page
                ) ?: emptyList()
            }
        )

}

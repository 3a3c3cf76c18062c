/*
 * Loads pages of photo comments for a subject and an optional photo id through InternalRepository,
 * passing prepare, fetch and map steps to BasePagingSource.handlePage. On page 0, the shared
 * totalCount flow is reset to 0 before fetching. It is then set from that response's totalSize.
 */
package comments.photo

import android.content.Context
import app.mapper.comment.toCommentPhotos
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import paging.BasePagingSource

class CommentsPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val subject: String,
    private val photoId: Long?,
    private val totalCount: MutableStateFlow<Int>,
) : BasePagingSource<Int, Any>() {

    override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, Any> {
        return handlePage(
            params = params,
            prepare = { page ->
                if (page == 0) totalCount.value = 0
            },
            fetchPage = { page, size ->
                internalRepository.fetchPhotoComments(subject, photoId, page, size)
            },
            mapper = { page, response ->
                if (page == 0) {
                    // Later pages leave the total unchanged, and missing response data counts as
                    // 0.
                    totalCount.value = response.data?.totalSize ?: 0
                }
                response.data?.toCommentPhotos(context) ?: emptyList()
            }
        )
    }

}

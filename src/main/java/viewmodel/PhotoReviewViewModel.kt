/*
 * Builds the paged list of photo reviews for one subject, or for one product within it when an id
 * is given. The assisted factory passes the subject and id into the view model. The view model
 * wraps a pager whose lambda builds a new PhotoReviewPagingSource on each call, and caches the
 * resulting flow in viewModelScope. Each page load asks the repository for one page of photo
 * comments and maps the answer's data into view items, so the source keeps no state between loads.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.mapper.comment.toCommentPhotos
import app.network.error.InternalRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kr.co.belrato.core.model.dto.comments.details.CommentsByPhotoDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource
import paging.createPager
import review.data.PhotoReviewViewData

/**
 * Pages through the photo reviews of [subject] (of one product when [id] is set), each photo
 * paired with its review.
 */
@HiltViewModel(assistedFactory = PhotoReviewViewModel.Factory::class)
class PhotoReviewViewModel @AssistedInject constructor(
    @param:ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    @Assisted private val subject: String,
    @Assisted private val id: Long?,
) : ViewModel() {

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so a collector that comes back, for
     * example after a configuration change, gets the pages already loaded instead of starting from
     * the first page again.
     */
    val photoReviews: Flow<PagingData<PhotoReviewViewData>> = createPager {
        // The lambda builds a new source on every call because a paging source can't be reused
        // once it has been invalidated.
        PhotoReviewPagingSource(context, internalRepository, subject, id)
    }.flow.cachedIn(viewModelScope)

    @AssistedFactory
    interface Factory {
        fun create(subject: String, id: Long?): PhotoReviewViewModel
    }
}

/** Pages are numbered from 0; photos whose review is not in the page are left out. */
private class PhotoReviewPagingSource(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val subject: String,
    private val id: Long?,
) : BasePagingSource<ResponseDTO<CommentsByPhotoDTO>, PhotoReviewViewData>() {

    /**
     * handlePage supplies the page number and size taken from params. The mapper ignores the page
     * and turns an answer with null data into an empty list of items.
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, PhotoReviewViewData> =
        handlePage(
            params = params,
            fetchPage = { page, size -> internalRepository.fetchPhotoComments(subject, id, page, size) },
            mapper = { _, response -> response.data?.toCommentPhotos(context) ?: emptyList() }
        )
}

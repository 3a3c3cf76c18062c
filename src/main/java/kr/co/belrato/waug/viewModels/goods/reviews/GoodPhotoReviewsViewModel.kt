/*
 * Loads one page of photo reviews for a commenter and exposes them through LiveData. Each
 * response's state is split by handleState into either the photo data or an ErrorResponseDTO. A
 * thrown error goes to PhotoReviewsErrorIgnorer, which drops it. Each subscription is added to the
 * inherited compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class GoodPhotoReviewsViewModel @Inject constructor(private val internalRepository: InternalRepository) : BaseViewModel2() {

    val commentPhotosLiveData = MutableLiveData<CommentsByPhotoDTO>()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestCommentPhotos(commenterId: Long, page: Int, type: String) {
        // Page size is fixed at 30, and the repository takes type first, then the id and page.
        val disposable = internalRepository.requestCommentPhotos(type, commenterId, page, 30)
            .subscribe({ response -> response.handleState({
                    commentPhotosLiveData.value = it
                    },{ internalErrorResponseLiveData.value = it }) }, PhotoReviewsErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }
}

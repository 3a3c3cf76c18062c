/*
 * Drives a content's reviews screen: it loads a photo preview and paged comments, sends likes,
 * deletions, blinds and reports through InternalRepository, and publishes outcomes on LiveData
 * fields. Data requests route response states through handleState into the data fields or
 * internalErrorResponseLiveData. Each subscription is added to the inherited compositeDisposable.
 * The methods share no state besides these output fields, so none depends on another having run
 * first.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.CommentsDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class ReviewsViewModel @Inject constructor(private val internalRepository: InternalRepository) : BaseViewModel2() {

    val commentPhotosLiveData = MutableLiveData<CommentsByPhotoDTO>()

    val commentsLiveData = MutableLiveData<CommentsDTO>()

    val deletedCommentIdLiveData = MutableLiveData<Long>()

    /**
     * Carries no payload: call() only signals that a report succeeded, and blockCommentLiveData
     * does the same for a blind.
     */
    val reportCommentLiveData = SingleLiveEvent()

    val blockCommentLiveData = SingleLiveEvent()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()


    fun requestCommentLike(contentId: Long, comment: CommentDTO, type: String) {
        // Passes the comment's current isLiked flag as it stands. The NetworkState result and any
        // error are both dropped, so nothing here reports back to observers.
        val disposable = internalRepository.requestCommentLike(type, contentId, comment.id, comment.isLiked)
            .subscribe(CommentLikeResultIgnorer, LikeErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestCommentPhotos(contentId: Long, type: String) {
        // Fixed to page 0 with 5 items for a short preview, unlike the 30-item pages in
        // GoodPhotoReviewsViewModel.
        val disposable = internalRepository.requestCommentPhotos(type, contentId, 0, 5)
            .subscribe({ response ->
                response.handleState({
                    commentPhotosLiveData.value = it
                },{ internalErrorResponseLiveData.value = it })
            }, CommentPhotosErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestComments2(contentId: Long, sortKey: String, page: Int, type: String) {
        // Both failure paths reach internalErrorResponseLiveData: an error state through
        // handleState, and a thrown error converted by toErrorModel.
        val disposable = internalRepository.requestComments(type, contentId, sortKey, page)
            .subscribe({ response -> response.handleState({
                    commentsLiveData.value = it
                },{ internalErrorResponseLiveData.value = it }) }, { internalErrorResponseLiveData.value = it.toErrorModel() })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Publishes the id the caller passed, not a value from the response. Its Throwable becomes
     * an error value, via toErrorModel.
     */
    fun requestDeleteComment(commentId: Long, type: String) {
        val disposable = internalRepository.deleteComment(type, commentId)
            .subscribe({
                deletedCommentIdLiveData.value = commentId
               },{ internalErrorResponseLiveData.value = it.toErrorModel() })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestBlindComment(commentId: Long) {
        // The error-state lambda is empty, so only success is observable. Thrown errors go to
        // BlindCommentErrorIgnorer.
        val disposable = internalRepository.requestBlindReview(commentId)
            .subscribe({ response ->
                response.handleState( {
                    blockCommentLiveData.call()
                },{ })
            },BlindCommentErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestReportComment(commentId: Long) {
        // Same shape as requestBlindComment, but success signals reportCommentLiveData. Failures
        // of either kind are not surfaced to observers.
        val disposable = internalRepository.requestReportReview(commentId)
            .subscribe({ response ->
                response.handleState({
                     reportCommentLiveData.call()
                    },{ })
            },ReportCommentErrorIgnorer)

            RxUtils.addTo(disposable, compositeDisposable)
    }
}

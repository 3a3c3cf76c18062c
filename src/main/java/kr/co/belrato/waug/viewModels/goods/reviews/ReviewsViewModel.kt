package kr.co.belrato.waug.viewModels.goods.reviews

import androidx.lifecycle.y_2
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
import si.c_2

@HiltViewModel
class ReviewsViewModel @Inject constructor(private val internalRepository: InternalRepository) : BaseViewModel2() {

    val commentPhotosLiveData = y_2<CommentsByPhotoDTO>()

    val commentsLiveData = y_2<CommentsDTO>()

    val deletedCommentIdLiveData = y_2<Long>()

    val reportCommentLiveData = c_2()

    val blockCommentLiveData = c_2()

    val internalErrorResponseLiveData = y_2<ErrorResponseDTO>()


    /**
     * Sends the comment's current isLiked unchanged. Both handlers here do nothing, so a like
     * updates no value in this view model.
     */
    fun requestCommentLike(contentId: Long, comment: CommentDTO, type: String) {
        val disposable = internalRepository.requestCommentLike(type, contentId, comment.id, comment.isLiked)
            .t(CommentLikeResultIgnorer, LikeErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestCommentPhotos(contentId: Long, type: String) {
        // A preview: page 0 with a size of 5, against 30 per page in GoodPhotoReviewsViewModel.
        val disposable = internalRepository.requestCommentPhotos(type, contentId, 0, 5)
            .t({ response ->
                response.handleState({
                    commentPhotosLiveData.value = it
                },{ internalErrorResponseLiveData.value = it })
            }, CommentPhotosErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Each response overwrites commentsLiveData, so earlier pages are not kept here.
     */
    fun requestComments(contentId: Long, sortKey: String, page: Int, type: String) {
        val disposable = internalRepository.requestComments(type, contentId, sortKey, page)
            .t({ response -> response.handleState({
                    commentsLiveData.value = it
                },{ internalErrorResponseLiveData.value = it }) }, CommentsErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Publishes the id the caller passed, not a value from the response. This is the only request
     * whose Throwable becomes an error value, via toErrorModel.
     */
    fun requestDeleteComment(commentId: Long, type: String) {
        val disposable = internalRepository.deleteComment(type, commentId)
            .t({
                deletedCommentIdLiveData.value = commentId
               },{ internalErrorResponseLiveData.value = it.toErrorModel() })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Only success is reported. The empty error branch and BlindCommentErrorIgnorer leave every
     * value unchanged on failure.
     */
    fun requestBlindComment(commentId: Long) {
        val disposable = internalRepository.requestBlindReview(commentId)
            .t({ response ->
                response.handleState( {
                    blockCommentLiveData.c()
                },{ })
            },BlindCommentErrorIgnorer)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Same as the blind request: a failed report sets no error value and fires nothing.
     */
    fun requestReportComment(commentId: Long) {
        val disposable = internalRepository.requestReportReview(commentId)
            .t({ response ->
                response.handleState({
                     reportCommentLiveData.c()
                    },{ })
            },ReportCommentErrorIgnorer)

            RxUtils.addTo(disposable, compositeDisposable)
    }
}

/*
 * Backs a review-writing screen: it loads rating details and any earlier review from
 * InternalRepository, posts or edits the review, and uploads photos. Screen input arrives through
 * changeRateEvent and the notify methods, and mediator LiveData combine review text length, photo
 * count and rating completeness into reward visibility, coupon text and register-button state.
 * Coupon text stays empty until requestGoodDetailRate has filled reviewDetailRateLiveData. Each
 * photo upload is tracked by its idx so that a new upload for the same slot disposes the old one,
 * and all subscriptions are added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo as addDisposable
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.request.comments.CommentUploadPhotoBody
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.request.comments.CommentUploadBody
import kr.co.belrato.core.data.model.request.comments.UploadImageModel
import kr.co.belrato.core.data.model.response.comments.CommentByPostingDTO
import kr.co.belrato.core.data.model.response.comments.write.CommentByWrittenBeforeDTO
import kr.co.belrato.core.data.model.response.comments.write.CommentDetailRateForWriteDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

@HiltViewModel
class WriteGoodReviewViewModel @Inject constructor(private val internalRepository: InternalRepository) : BaseViewModel2() {

    val reviewDetailRateLiveData = MutableLiveData<CommentDetailRateForWriteDTO>()
    val reviewDetailLiveData = MutableLiveData<CommentByWrittenBeforeDTO>()
    val uploadModelLiveData = MutableLiveData<UploadImageModel>()
    val postCommentSuccessResponse = MutableLiveData<CommentByPostingDTO>()
    val editCommentSuccessResponse = MutableLiveData<CommentByPostingDTO>()
    val reviewDetailRateErrorLiveData = MutableLiveData<ErrorResponseDTO?>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO?>()

    /**
     * Maps an UploadImageModel.idx to the subscription of its latest upload; entries are replaced
     * per slot but never removed.
     */
    private val uploadingImageMap = SparseArray<Disposable>()

    val changeRateEvent = MutableLiveData<Boolean>() // 별점을 모두 선택했을때 리뷰 작성 실시간 반영
    internal val changeReviewEvent = MutableLiveData<String>() // 후기를 작성했을 때 실시간 반영
    internal val changePhotoReviewEvent = MutableLiveData<Int>() // 이미지를 추가했을 때 실시간 반영

    val rewardReviewCondition: LiveData<Boolean> // 포인트 금액이 표시되기 위한 조건
    val rewardPhotoReviewCondition: LiveData<Boolean> // 사진 후기 포인트 금액이 표시되기 위한 조건
    val rewardCouponPriceEvent: LiveData<String> // 실시간으로 쿠폰 보여주기 위한 금액
    val enableRegisterEvent: LiveData<Boolean> // 실시간으로 등록 버튼 처리를 위한 조건

    init {
        // Turns true once the text reaches 10 characters: 9 characters gives false, 10 gives true.
        rewardReviewCondition = MediatorLiveData<Boolean>().apply {
            this.value = false
            this.addSource(changeReviewEvent) {
                this.value = it.length >= 10
            }
        }

        // Listens to both sources because either may change last; a missing photo count counts as
        // 0, so 12 characters with no photos stays false until a photo is added.
        rewardPhotoReviewCondition = MediatorLiveData<Boolean>().apply {
            this.value = false
            this.addSource(changeReviewEvent) {
                this.value = it.length >= 10 && (changePhotoReviewEvent.value ?: 0) > 0
            }
            this.addSource(changePhotoReviewEvent) {
                this.value = (changeReviewEvent.value ?: "").length >= 10 && it > 0
            }
        }

        // Recomputed only when the text or photo count changes, not when reviewDetailRateLiveData
        // arrives later.
        rewardCouponPriceEvent = MediatorLiveData<String>().apply {
            this.value = ""
            this.addSource(changeReviewEvent) { review: String ->
                this.value = getRewardCouponPrice(review, changePhotoReviewEvent.value ?: 0)
            }
            this.addSource(changePhotoReviewEvent) { photo: Int ->
                this.value = getRewardCouponPrice(changeReviewEvent.value ?: "", photo)
            }
        }

        // Photos play no part here; only a complete rating plus at least 10 characters enables
        // registering.
        enableRegisterEvent = MediatorLiveData<Boolean>().apply {
            this.value = false
            this.addSource(changeRateEvent) {
                this.value = checkInput(it, changeReviewEvent.value ?: "")
            }
            this.addSource(changeReviewEvent) {
                this.value = checkInput(changeRateEvent.value ?: false, it)
            }
        }
    }

    internal fun checkInput(allSelect: Boolean, review: String): Boolean {
        return allSelect && review.length >= 10
    }

    /**
     * Picks the coupon by tier: 15 characters with 2 photos gives photoCoupon, 15 characters with
     * 0 photos gives normalCoupon, and 5 characters gives an empty string. It also returns an
     * empty string while no rate details are loaded.
     */
    internal fun getRewardCouponPrice(review: String, photoCount: Int): String {
        return reviewDetailRateLiveData.value?.run {
            if (photoCount > 0 && review.length >= 10) this.photoCoupon
            else if (review.length >= 10) this.normalCoupon
            else ""
        } ?: ""
    }

    /**
     * Does nothing for an index with no recorded upload, and skips dispose when the subscription
     * is already disposed.
     */
    fun cancelUploadingImage(index: Int) {
        uploadingImageMap.get(index)?.apply {
            if (!this.isDisposed) this.dispose()
        }
    }

    fun notifyChangePhotoReview(photoCount: Int) {
        changePhotoReviewEvent.setValue(photoCount)
    }

    fun notifyChangeReviewEvent(text: String) {
        changeReviewEvent.setValue(text)
    }

    /**
     * Loads an earlier review for the given type and id; error bodies go to
     * internalErrorResponseLiveData.
     */
    fun requestCommentDetail(id: Long, type: String) {
        internalRepository.requestWrittenComment(type, id)
            .subscribe(Consumer {
                it.handleState({ successBody ->
                    successBody.detailRates.apply {
                        // Sorts detailRates in place by idx, ascending, before publishing, so
                        // observers see the rates in idx order.
                        if (this.size > 1) this.sortBy { detailRate -> detailRate.idx }
                    }

                    reviewDetailLiveData.value = successBody
                }, { errorBody ->
                    internalErrorResponseLiveData.value = errorBody
                })
            }, Consumer<Throwable> { }).addDisposable(compositeDisposable)
    }

    /**
     * Response errors and thrown errors both end in internalErrorResponseLiveData, with the thrown
     * ones converted by toErrorModel.
     */
    fun requestEditComment(id: Long, commentUploadModel: CommentUploadBody, type: String) {
        internalRepository.updateComment(type, id, commentUploadModel)
            .subscribe(Consumer {
                it.handleState({ successBody ->
                    editCommentSuccessResponse.value = successBody
                }, { errorBody ->
                    internalErrorResponseLiveData.value = errorBody
                })
            }, Consumer<Throwable> { internalErrorResponseLiveData.value = it.toErrorModel() }).addDisposable(compositeDisposable)
    }

    /**
     * Uses its own error LiveData, so failing to load rate details can be told apart from failures
     * to load, post or edit a review.
     */
    fun requestGoodDetailRate(id: Long, detailId: Long, type: String) {
        internalRepository.requestCommentWriteDetail(type, id, detailId)
            .subscribe(Consumer {
                it.handleState({ successBody ->
                    reviewDetailRateLiveData.value = successBody
                }, { errorBody ->
                    reviewDetailRateErrorLiveData.value = errorBody
                })
            }, Consumer<Throwable> { }).addDisposable(compositeDisposable)
    }

    /**
     * Same error routing as requestEditComment, but success is published to
     * postCommentSuccessResponse.
     */
    fun requestPostComment(id: Long, commentUploadModel: CommentUploadBody, type: String) {
        internalRepository.createComment(type, id, commentUploadModel)
            .subscribe(Consumer {
                it.handleState({ successBody ->
                    postCommentSuccessResponse.value = successBody
                }, { errorBody ->
                    internalErrorResponseLiveData.value = errorBody
                })
            }, Consumer<Throwable> { internalErrorResponseLiveData.value = it.toErrorModel() }).addDisposable(compositeDisposable)
    }

    fun requestUploadFile(uploadImageModel: UploadImageModel) {
        // Cancels any running upload for this slot first, so only the latest upload for an idx can
        // publish its result.
        cancelUploadingImage(uploadImageModel.idx)

        val uploadService = internalRepository.uploadCommentImages(uploadImageModel)
            .subscribe(Consumer {
                it.handleState({ successBody ->
                    if (successBody.isNotEmpty()) {
                        // Takes only the first returned id; an empty success list publishes
                        // nothing.
                        uploadImageModel.id = successBody.first()
                        uploadModelLiveData.value = uploadImageModel
                    }
                }, { _ ->
                    uploadImageModel.id = CommentUploadPhotoBody.FAIL
                    uploadModelLiveData.value = uploadImageModel
                })
            }, Consumer<Throwable> {
                uploadImageModel.id = CommentUploadPhotoBody.FAIL
                uploadModelLiveData.value = uploadImageModel
            })

        // SparseArray.append replaces an existing entry for the same key, so the map keeps only
        // this newest subscription for the slot.
        uploadingImageMap.append(uploadImageModel.idx, uploadService)
        uploadService.addDisposable(compositeDisposable)
    }
}

/*
 * Holds the state behind a goods detail screen. init reads the goods id from a deep link or an
 * intent extra, optionally seeds goods from a parcelable extra, then fires fetchEvent so the
 * screen can start loading. Each request method subscribes to a use case or repository stream for
 * the current goodsId and pushes results into LiveData or one-shot events. Every subscription is
 * added to compositeDisposable. Requests made before init runs use the default id 0.
 */
package kr.co.belrato.waug.viewModels.goods

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import usecases.GoodsDetailUseCase

import airbridge.AirBridgeRepository

import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.airBridge.AirBridgeTrackingLinkDTO
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.marketings.MarketingActivityDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.extensions.utils.getId
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

import viewdata.GoodsDetailRefreshViewData
import viewdata.GoodsDetailViewData

import event.SingleLiveEvent

@HiltViewModel
class GoodsDetailViewModel @Inject constructor(
    private val goodsDetailUseCase: GoodsDetailUseCase,
    private val internalRepository: InternalRepository,
    private val airBridgeRepository: AirBridgeRepository
) : BaseViewModel2() {
    /**
     * Only init assigns this value, and 0 means no usable id was found.
     */
    var goodsId = 0L
        private set

    var shouldRefresh = false
    val fetchEvent = SingleLiveEvent()

    val goods = MutableLiveData<GoodsDTO>()
    val detailData = MutableLiveData<GoodsDetailViewData>()
    val refreshDetail = MutableLiveData<GoodsDetailRefreshViewData>()
    val reportEvent = SingleLiveEvent()
    val blindEvent = SingleLiveEvent()
    val errorData = MutableLiveData<ErrorResponseDTO>()
    val marketingActivity =
        MutableLiveData<MarketingActivityDTO>()

    val createTrackingLink =
        MutableLiveData<AirBridgeTrackingLinkDTO>()
    val invalidIdEvent = SingleLiveEvent()
    val createTrackingLinkFailEvent = SingleLiveEvent()

    /**
     * Only a successful state from handleState reaches marketingActivity. fetchData2 starts this
     * request.
     */
    private fun requestMarketingActivities() {
        val disposable = internalRepository.requestMarketingActivity(goodsId)
            .subscribe({ response ->
                response.handleState(
                    {
                        marketingActivity.value = it
                    }, {

                    }
                )
            }, {
            })
        // Adding the subscription to compositeDisposable keeps it with the others this view model
        // tracks.
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestGoodsDetail() {
        // Subscribes to addGoodsWish for goodsId. Success has no effect here, and an error is only
        // printed.
        val disposable = goodsDetailUseCase.addGoodsWish(goodsId)
            .subscribe({

            }, {
                it.printStackTrace()
            })
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun likeGoods() {
        // Subscribes to removeGoodsWish for goodsId. Success has no effect here, and an error is
        // only printed.
        val disposable = goodsDetailUseCase.removeGoodsWish(goodsId)
            .subscribe({

            }, {
                it.printStackTrace()
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /** 댓글 신고 **/
    fun reportComment2(commentId: Long) {
        val disposable = goodsDetailUseCase.reportComment(commentId)
            .subscribe({
                // reportEvent fires only when the report stream succeeds.
                reportEvent.call()
            }, {
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /** 댓글 좋아요 **/
    fun likeComment(comment: CommentDTO) {
        // Passes both goodsId and the whole comment object to the use case. The result is not
        // observed.
        val disposable = goodsDetailUseCase.likeComment(goodsId, comment)
            .subscribe({
            }, {
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /** 댓글 블라인드 **/
    fun blindComment2(commentId: Long) {
        // blindEvent fires on both success and error, so an observer cannot tell the two outcomes
        // apart.
        val disposable = goodsDetailUseCase.blindComment(commentId)
            .subscribe({
                blindEvent.call()
            }, {
                blindEvent.call()
            })
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun createTrackingLink3() {
        val disposable = airBridgeRepository.createTrackingLink(
            "waugapp://goods/$goodsId",
            "https://www.shop.example/goods/$goodsId"
        )
            .attachLoading()
            .subscribe({
                createTrackingLink.value = it
            }, {
                createTrackingLinkFailEvent.call()
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun refreshData2() {
        // Success goes to refreshDetail and Error goes to errorData. Other states are ignored, and
        // thrown errors are converted with toErrorModel.
        val disposable = goodsDetailUseCase.requestRefreshViewData(goodsId)
            .attachLoading()
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        refreshDetail.setValue(it.data)
                    }
                    is NetworkState.Error -> {
                        errorData.value = (it.error)
                    }
                    else -> {}
                }
            }, {
                it.printStackTrace()
                errorData.value = (it.toErrorModel())
            })
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun fetchData2() {
        // Success goes to detailData and Error goes to errorData. Other states are ignored, and
        // thrown errors are converted with toErrorModel.
        val disposable = goodsDetailUseCase.requestViewData(goodsId)
            .attachLoading()
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        detailData.value = (it.data)
                    }
                    is NetworkState.Error -> {
                        errorData.value = (it.error)
                    }
                    else -> {}
                }
            }, {
                it.printStackTrace()
                errorData.value = (it.toErrorModel())
            })
        RxUtils.addTo(disposable, compositeDisposable)
        // The marketing request starts right after subscribing rather than waiting for the detail
        // result, so the two load side by side.
        requestMarketingActivities()
    }

    fun init(context: Context, intent: Intent) {
        // A VIEW intent is treated as a deep link, and its good_idx value is read through getId.
        // Missing data gives 0. Any other intent reads the goodsIdx long extra, which defaults to
        // 0.
        goodsId =
            if (intent.action == Intent.ACTION_VIEW) {
                // DeepLink 일 경우
                intent.data?.getId(context, "good_idx") ?: 0L

            } else {
                intent.getLongExtra("goodsIdx", 0L)
            }
        // Both paths yield 0 when no id is present. The method stops here, so nothing is seeded or
        // fetched.
        if (goodsId == 0L) {
            invalidIdEvent.call()
            return
        }

        // goods is seeded only when the caller passed a GoodsDTO extra.
        if (intent.hasExtra("GoodsDTO")) {
            val goodsDTO =
                IntentUtils2.getParcelableExtra(
                    intent,
                    "GoodsDTO",
                    GoodsDTO::class.java
                )
            goods.value = (goodsDTO)
        }
        // This point is reached only with a nonzero goodsId.
        fetchEvent.call()
    }
}

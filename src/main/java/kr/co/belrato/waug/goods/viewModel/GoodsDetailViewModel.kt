/*
 * Backs a goods detail screen. checkIntent resolves the goods ID from a deep link or from intent
 * extras, then fetchData loads detail, comments, option prices and related goods in parallel and
 * posts each result into its own LiveData for the UI to observe. refreshData reloads only detail
 * and comments. satisfiedCount and enableReservation are derived from those holders, and the other
 * methods send wish-list and comment actions whose subscriptions go into the base class's
 * disposables. goodsID is the state every request reads, so checkIntent must run before any
 * request and before shareUrl is first read.
 */
package kr.co.belrato.waug.goods.viewModel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.comments.InCommentModel
import kr.co.belrato.waug.model.internal.comments.InCommentsDetailDataModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.goods.InGoodOptionModel
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailModel
import kr.co.belrato.waug.model.internal.responses.InGoodCommentDetailItemResponse
import kr.co.belrato.waug.model.internal.responses.InGoodDetailResponse
import kr.co.belrato.waug.model.internal.responses.InGoodListResponse
import kr.co.belrato.waug.model.internal.responses.InGoodOptionListResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import kr.co.belrato.waug.util.DeepLinkParser
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.waug.util.getModel
import kr.co.belrato.waug.util.toArrayList
import errors.ErrorParser
import livedata.ListLiveData
import event.SingleLiveEvent

class GoodsDetailViewModel : BaseViewModel() {

    var goodsID: Long = 0
        private set

    var isWished = false

    val preRenderModel = MutableLiveData<InGoodModel>()

    val goodsDetailInfo = MutableLiveData<InGoodDetailModel>()

    val commentsDetailData = MutableLiveData<InCommentsDetailDataModel>()

    /**
     * Fired when the comment response arrives with null data, so the screen can show an empty
     * state instead of waiting for commentsDetailData.
     */
    val commentsNoData = SingleLiveEvent<Unit>()

    val optionList = ListLiveData<InGoodOptionModel>()

    val relatedGoodsList = ListLiveData<InGoodModel>()

    val reportCommentLiveData = SingleLiveEvent<Any>()

    val blockCommentLiveData = SingleLiveEvent<Any>()

    val finishEvent = SingleLiveEvent<Unit>()

    val loadingEvent = SingleLiveEvent<Boolean>()

    /**
     * Built once, on first read, from goodsID as it is at that moment; later changes to goodsID do
     * not change the string.
     */
    val shareUrl: String
    by lazy {
        "https://links.shop.example/ONELINK_TEMPLATE_ID?pid=app_share&c=&af_adset=conv_activities_na_info&af_ad=__220707&is_retargeting=true&af_click_lookback=1d&af_dp=exampleapp://goods/$goodsID&deep_link_value=exampleapp://goods/$goodsID&af_web_dp=https://www.shop.example/ko/goods/$goodsID?outlink_token=&utm_source=app_share&c=&utm_medium=click&utm_campaign=&utm_content=__220707&utm_term=&af_ios_url=https://www.shop.example/ko/goods/$goodsID?outlink_token=&af_android_url=https://www.shop.example/ko/goods/$goodsID?outlink_token="
    }

    /**
     * Recomputed on every commentsDetailData update; the count is 0 whenever the rating map hides
     * the satisfied view.
     */
    val satisfiedCount: LiveData<Int> =
        commentsDetailData.map { satisfiedRatingCount(it) }

    val enableReservation: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            // Starts false so reservation stays disabled until both detail and options have
            // reported.
            value = false
            // Each source recomputes the value using the other source's latest value. For example,
            // if detail arrives first with isComingSoon false while optionList is still null, the
            // result is false; it turns true only when a non-empty option list follows.
            addSource(goodsDetailInfo) { goodsDetail ->
                value = !goodsDetail.isComingSoon()
                        && optionList.value?.isNotEmpty() == true
            }
            addSource(optionList) { options ->
                value = goodsDetailInfo.value?.isComingSoon()?.not() == true && options.isNotEmpty()
            }
        }

    val goodsErrorEvent = SingleLiveEvent<InternalErrorResponseModel>()


    fun addWishList() {
        InternalAPIController.instance.requestToAddWishList(goodsID)
            .subscribe({}, { t -> t.printStackTrace() })
            .addTo(compositeDisposable)
    }

    fun checkIntent(context: Context, intent: Intent) {
        // Deep-link opens carry the ID in the URI, while in-app navigation carries it as a long
        // extra plus an optional model for immediate rendering.
        goodsID = if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri == null) {
                finishEvent.call()
                // Returning here leaves goodsID at its previous value and skips the zero check
                // below; finishEvent has already been fired.
                return
            }
            DeepLinkParser.parseId(
                context,
                uri,
                "good_idx"
            )
        } else {
            if (intent.hasExtra("goodModel")) {
                // postValue lets the screen draw a preliminary view from the passed model before
                // fetchData returns the full detail.
                preRenderModel.postValue(
                    intent.getModel("goodModel", InGoodModel::class.java)
                )
            }
            // A missing extra yields 0, which the check below treats as an invalid ID.
            intent.getLongExtra("goodsIdx", 0)
        }

        if (goodsID == 0L) {
            finishEvent.call()
        }
    }

    fun fetchData() {
        // mergeDelayError emits each response as it arrives, in arrival order, and holds back any
        // error until every source has finished, so one failing request does not cancel the
        // others. Because the sources emit different types, results are dispatched by type below.
        Flowable.mergeDelayError(
            InternalAPIController.instance.requestGoodDetail(goodsID),
            InternalAPIController.instance.requestCommentsDetailItem("goods", goodsID),
            InternalAPIController.instance.requestGoodsOptionPriceList(goodsID),
            requestRelatedGoods(goodsID)
        )
            .doOnSubscribe { loadingEvent.postValue(true) }
            .doFinally { loadingEvent.postValue(false) }
            .subscribe(
                { result ->
                    when (result) {
                        is InGoodDetailResponse -> {
                            // Detail responses with null data are dropped with no event, unlike
                            // comments.
                            result.data?.let {
                                goodsDetailInfo.postValue(it)
                            }
                        }
                        is InGoodCommentDetailItemResponse -> {
                            result.data?.let {
                                commentsDetailData.postValue(it)
                            } ?: kotlin.run { commentsNoData.postValue(Unit) }
                        }
                        is InGoodOptionListResponse -> {
                            optionList.replaceAll(result.data)
                        }
                        is ArrayList<*> -> {
                            // The element type is erased at runtime, so this branch matches any
                            // ArrayList; filterIsInstance keeps only goods models before replacing
                            // the list.
                            relatedGoodsList.replaceAll(result.filterIsInstance(InGoodModel::class.java).toArrayList())
                        }
                    }
                }, { error ->
                    error.printStackTrace()
                    // Runs at most once, after the other sources have delivered, and turns the
                    // throwable into the server's error model for the screen.
                    val errorResponse = ErrorParser.parse(error, InternalErrorResponseModel::class.java)
                    goodsErrorEvent.postValue(errorResponse)
                }
            )
            .addTo(compositeDisposable)
    }

    fun refreshData() {
        // Reloads only detail and comments; options and related goods keep their current values,
        // and errors are only printed.
        Flowable.mergeDelayError(
            InternalAPIController.instance.requestGoodDetail(goodsID),
            InternalAPIController.instance.requestCommentsDetailItem("goods", goodsID)
        )
            .doOnSubscribe { loadingEvent.postValue(true) }
            .doFinally { loadingEvent.postValue(false) }
            .subscribe(
                { result ->
                    when (result) {
                        is InGoodDetailResponse -> {
                            result.data?.let {
                                goodsDetailInfo.postValue(it)
                            }
                        }
                        is InGoodCommentDetailItemResponse -> {
                            result.data?.let {
                                commentsDetailData.postValue(it)
                            } ?: kotlin.run { commentsNoData.postValue(Unit) }
                        }
                    }
                }, { error ->
                    error.printStackTrace()
                }
            )
            .addTo(compositeDisposable)
    }

    fun removeWishList() {
        InternalAPIController.instance.requestToRemoveWishList(goodsID)
            .subscribe({}, { throwable ->
                throwable.printStackTrace()
            })
            .addTo(compositeDisposable)
    }


    /**
     * Returns the five-rating count only when the rating map says the satisfied view is visible,
     * otherwise 0.
     */
    private fun satisfiedRatingCount(detailData: InCommentsDetailDataModel): Int {
        return if (detailData.rate.ratingMap.isVisibleSatisfiedView())
            detailData.rate.ratingMap.getRatingFiveCount()
        else
            0
    }


    // Related goods are topped up to 5 with nearby goods, then with popular goods of the area
    private fun requestRelatedGoods(goodsID: Long): Flowable<ArrayList<InGoodModel>> {
        // Emits one list of at most five goods per related-goods response, after the top-up chain
        // below completes.
        return InternalAPIController.instance.requestRelatedGoods(goodsID)
            .flatMap {
                buildRelatedGoods(
                    goodsID,
                    it
                )
            }
    }

    private fun buildRelatedGoods(
        goodsID: Long,
        response: InGoodListResponse
    ): Flowable<ArrayList<InGoodModel>> {
        // A fresh list owned by this chain; each later step appends to this same instance.
        val resultGoods: ArrayList<InGoodModel> = ArrayList()
        resultGoods.addAll(response.data)

        return when {
            // Requests only the shortfall; for example 2 related goods ask for 3 nearby ones.
            resultGoods.size < 5 -> {
                InternalAPIController.instance.requestNearGoodList(
                    goodsID,
                    5 - resultGoods.size
                ).flatMap {
                    appendAreaPopularGoods(
                        resultGoods,
                        goodsID,
                        it
                    )
                }
            }
            resultGoods.size > 5 -> {
                // Copies the first five into a new list rather than emitting a view backed by
                // resultGoods.
                Flowable.just(resultGoods.subList(0, 5).toArrayList())
            }
            else -> {
                Flowable.just(resultGoods)
            }
        }
    }

    private fun appendAreaPopularGoods(
        resultGoods: ArrayList<InGoodModel>,
        goodsID: Long,
        response: InGoodListResponse
    ): Flowable<ArrayList<InGoodModel>> {
        // Nearby goods may exceed the requested count, so the size is checked again here.
        resultGoods.addAll(response.data)

        return when {
            // Continuing the example, 2 related plus 1 nearby gives 3, so 2 area-popular goods are
            // requested.
            resultGoods.size < 5 -> {
                InternalAPIController.instance.requestAreaPopularGoods(
                    goodsID,
                    5 - resultGoods.size
                ).flatMap {
                    appendTrimmedGoods(
                        resultGoods,
                        it
                    )
                }
            }
            resultGoods.size > 5 -> {
                Flowable.just(resultGoods.subList(0, 5).toArrayList())
            }
            else -> {
                Flowable.just(resultGoods)
            }
        }
    }

    private fun appendTrimmedGoods(
        resultGoods: ArrayList<InGoodModel>,
        response: InGoodListResponse
    ): Flowable<ArrayList<InGoodModel>> {
        // If the area response returns 4 where 2 were asked, the total of 7 is trimmed to 5; if it
        // returns fewer, the list stays short of five.
        resultGoods.addAll(response.data)
        return when {
            resultGoods.size > 5 -> {
                Flowable.just(resultGoods.subList(0, 5).toArrayList())
            }
            else -> {
                Flowable.just(resultGoods)
            }
        }
    }


    fun requestBlindComment(commentID: Long) {
        addDisposable(
            InternalAPIController.instance.requestBlindComment(commentID)
                .subscribe({
                    // The same event fires on success and on failure, so the screen reacts
                    // identically either way.
                    blockCommentLiveData.call()
                }, {
                    blockCommentLiveData.call()
                })
        )
    }

    fun requestCommentLikes(goodsID: Long, comment: InCommentModel) {
        // Sends comment.isLiked as it stands; both outcomes are ignored, so no LiveData reflects
        // the result.
        addDisposable(
            InternalAPIController.instance.requestCommentLikes(
                "goods",
                goodsID,
                comment.id,
                comment.isLiked
            ).subscribe(
                {
                    // do nothing
                },
                {
                    // do nothing
                }
            )
        )
    }

    fun requestReportComment(commentID: Long) {
        addDisposable(
            InternalAPIController.instance.requestReportComment(commentID)
                .subscribe(
                    {
                        // Only success fires the event; a failure gives the screen no signal.
                        reportCommentLiveData.call()
                    },
                    {
                        // nothing to do
                    }
                )
        )
    }
}

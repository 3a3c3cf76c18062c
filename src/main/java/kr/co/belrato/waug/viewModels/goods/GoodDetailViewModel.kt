/*
 * Loads a goods detail page by first fetching the detail, then starting the option prices, the
 * comment summary and up to five related goods together. When the good has a location, it also
 * starts nearby goods and nearby hotels. Each emitted response is folded into one GoodDetailInfo
 * according to its runtime type. On completion the nearby goods are reordered by distance, and the
 * result is posted to one of two LiveData chosen by the updated flag. The other methods send
 * wish-list, like, report and blind requests and report outcomes through single-fire events or an
 * error LiveData; every subscription is passed to addDisposable.
 */
package kr.co.belrato.waug.viewModels.goods

import android.app.Activity
import android.location.Location

import androidx.lifecycle.MutableLiveData

import errorhandling.RetrofitErrorHandler

import filter.ASFilterManager as HotelFilterManager

import io.reactivex.rxjava3.core.Flowable

import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.model.allstay.response.ASHotelsResponse
import kr.co.belrato.waug.model.internal.banners.InBannerItemImageModel
import kr.co.belrato.waug.model.internal.comments.InCommentModel
import kr.co.belrato.waug.model.internal.comments.InCommentsDetailDataModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.goods.InGoodOptionModel
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailModel
import kr.co.belrato.waug.model.internal.responses.InDownloadCouponResponse
import kr.co.belrato.waug.model.internal.responses.InGoodCommentDetailItemResponse
import kr.co.belrato.waug.model.internal.responses.InGoodDetailResponse
import kr.co.belrato.waug.model.internal.responses.InGoodListResponse
import kr.co.belrato.waug.model.internal.responses.InGoodOptionListResponse
import kr.co.belrato.waug.model.internal.responses.WaugOriginalsBannerResponse
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.ota.allstay.utils.AllStayFlowableFactory
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import kr.co.belrato.waug.util.toArrayList

import event.SingleLiveEvent

class GoodDetailViewModel : BaseViewModel() {

    /**
     * Receives the assembled page data when requestGoodDetail runs with updated false.
     */
    val goodDetailInfoLiveData = MutableLiveData<GoodDetailInfo>()

    /**
     * Receives the assembled page data when requestGoodDetail runs with updated true, so observers
     * can tell a refresh from a first load.
     */
    val updatedGoodDetailInfoLiveData = MutableLiveData<GoodDetailInfo>()

    val downloadCouponResponseLiveData = MutableLiveData<InDownloadCouponResponse>()

    /**
     * Fired only when a report request succeeds; failures are silent.
     */
    val reportCommentLiveData = SingleLiveEvent<Any>()

    /**
     * Fired after a blind request whether it succeeds or fails.
     */
    val blockCommentLiveData = SingleLiveEvent<Any>()

    /**
     * Receives only errors of the first detail request; failures of the follow-up requests never
     * reach it.
     */
    val goodErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    /**
     * Receives parsed errors from adding or removing wish-list entries.
     */
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()

    fun requestGoodDetail(goodId: Long, updated: Boolean = false) {
        // One mutable holder per call, written by every branch of the merged stream below and
        // posted once at completion.
        val result = GoodDetailInfo()
        addDisposable(InternalAPIController.instance
            .requestGoodDetail(goodId)
            .subscribe({ response ->
                run {
                    // The detail response is re-emitted here so the type switch stores it in
                    // result.goodDetail; without it goodDetail stays uninitialized and nothing is
                    // posted.
                    val requests = arrayListOf<Flowable<*>>()
                    requests.add(Flowable.just(response))
                    requests.add(InternalAPIController.instance
                        .requestGoodsOptionPriceList(goodId))
                    requests.add(InternalAPIController.instance
                        .requestCommentsDetailItem("goods", goodId))
                    // Related goods arrive as a plain ArrayList and are matched by the ArrayList
                    // branch of the switch.
                    requests.add(requestRelatedGoods(goodId))

                    val goodDetail = response.data
                    // Location requests are added only when data is present and has a location;
                    // otherwise locationGoods and hotels stay empty.
                    if (goodDetail != null && goodDetail.hasLocation()) {
                        requests.add(InternalAPIController.instance
                            .requestNearGoodList(goodDetail.goodsId))
                        requests.add(AllStayFlowableFactory.getInstance()
                            .resetFilterAndRequestFlowable(
                                HotelFilterManager.instance.currentFilter,
                                AllStayFlowableFactory
                                    .getInstance()
                                    .requestNearHotelListFlowable(goodDetail.latitude, goodDetail.longitude, HotelFilterManager.instance.currentFilter)
                            ))
                    }

                    // DelayError keeps the other sources emitting when one fails and defers the
                    // error to the end. onErrorReturn turns that error into a plain Any, which
                    // falls into the else branch, and the stream then completes, so the completion
                    // block below still runs. Responses arrive in no fixed order, so each branch
                    // writes its own part of result independently.
                    addDisposable(Flowable.mergeArrayDelayError(*requests.toTypedArray())
                        .onErrorReturn { run { Any() } }
                        .subscribe({ it ->
                            run {
                                when (it) {
                                    is InGoodDetailResponse -> {
                                        it.data?.let {
                                            result.goodDetail = it
                                        }
                                    }
                                    is WaugOriginalsBannerResponse -> {
                                        it.data?.let {
                                            result.bannerImages.addAll(it.bannerItemImgs)
                                        }
                                    }
                                    is InGoodOptionListResponse -> {
                                        result.goodOptions.addAll(it.data)
                                    }
                                    is InGoodCommentDetailItemResponse -> {
                                        it.data?.let {
                                            result.commentsDetail = it
                                        }
                                    }
                                    is ArrayList<*> -> {
                                        // Only InGoodModel elements of the list are kept.
                                        result.goods.addAll(it.filterIsInstance<InGoodModel>().toArrayList())
                                    }
                                    is InGoodListResponse -> {
                                        result.locationGoods.addAll(it.data)
                                    }
                                    is ASHotelsResponse -> {
                                        it.data?.let {
                                            // Hotels with an empty hotelPrices list are dropped.
                                            // For example, three hotels where one has no prices
                                            // add two.
                                            result.hotels.addAll(ArrayList<ASHotelModel>().apply { addAll(it.hotels.mapNotNull { if (it.hotelPrices.isEmpty()) null else it }) })
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }, {
                            run {
                                // Reached when the next-handler above throws, since upstream
                                // errors were already turned into a value.
                                it.printStackTrace()
                            }
                        }, {
                            run {
                                // If the detail never arrived, for example because response.data
                                // was null, nothing is posted and no error is reported.
                                if (result.hasGoodDetail()) {
                                    val goodDetail = result.goodDetail
                                    // The comment summary, when present, overwrites the rating
                                    // average and comment count carried by the detail itself.
                                    result.commentsDetail?.let {
                                        goodDetail.rateAvg = it.rate.rateAvg
                                        goodDetail.commentCount = it.comment.commentTotalSize
                                    }
                                    val sortedLocations = sortLocations(result.locationGoods, goodDetail)
                                    // locationGoods is a val, so it is cleared and refilled with
                                    // the sorted order instead of being reassigned.
                                    result.locationGoods.clear()
                                    result.locationGoods.addAll(sortedLocations)
                                    if (updated)
                                        updatedGoodDetailInfoLiveData.setValue(result)
                                    else
                                        goodDetailInfoLiveData.setValue(result)
                                }
                            }
                        }))
                }
            }, {
                run {
                    // A failure of the first request is parsed into InternalErrorResponseModel;
                    // the follow-up requests are never started.
                    addDisposable(RetrofitErrorHandler.instance
                        .parseError(it, InternalErrorResponseModel::class.java)
                        .subscribe {
                            goodErrorResponseLiveData.setValue(it)
                        })
                }
            }))
    }

    fun addWishList(goodId: Long) {
        // Success is ignored; only errors are surfaced.
        addDisposable(InternalAPIController.instance
            .requestToAddWishList(goodId)
            .subscribe({}, {
                run {
                    addDisposable(RetrofitErrorHandler.instance
                        .parseError(it, InternalErrorResponseModel::class.java)
                        .subscribe {
                            internalErrorResponseLiveData.setValue(it)
                        })
                }
            }))
    }

    fun removeWishList(goodId: Long) {
        addDisposable(InternalAPIController.instance
            .requestToRemoveWishList(goodId)
            .subscribe({}, {
                run {
                    addDisposable(RetrofitErrorHandler.instance
                        .parseError(it, InternalErrorResponseModel::class.java)
                        .subscribe {
                            internalErrorResponseLiveData.setValue(it)
                        })
                }
            }))
    }

    /** Adds [goods] (a related or nearby goods of the page) to the wish list when [wished] is true, removes it otherwise. */
    fun requestWishListByGoods(activity: Activity, goods: InGoodModel, wished: Boolean) {
        if (wished) addWishList(goods.goodsId) else removeWishList(goods.goodsId)
    }

    fun requestBlindComment(goodId: Long) {
        // Both callbacks fire the same event so the screen reacts even when the request fails.
        addDisposable(InternalAPIController.instance
            .requestBlindComment(goodId)
            .subscribe({ blockCommentLiveData.call() }, { blockCommentLiveData.call() }))
    }

    fun requestCommentLikes(goodId: Long, comment: InCommentModel) {
        addDisposable(InternalAPIController.instance
            .requestCommentLikes("goods", goodId, comment.id, !comment.isLiked)
            .subscribe({}, {}))
    }

    fun requestReportComment(goodId: Long) {
        addDisposable(InternalAPIController.instance
            .requestReportComment(goodId)
            .subscribe({ reportCommentLiveData.call() }, {}))
    }

    // Fills up to five goods: related goods first, then nearby goods, then popular goods of the area
    private fun requestRelatedGoods(goodId: Long): Flowable<ArrayList<InGoodModel>> {
        return InternalAPIController.instance
            .requestRelatedGoods(goodId)
            .flatMap { response ->
                run {
                    // A var captured by the nested lambdas; each stage requests only the
                    // shortfall. For example, 2 related goods lead to asking for 3 nearby goods.
                    // If 1 comes back, the total is 3, so 2 popular goods are requested. A failure
                    // at any stage fails the whole Flowable.
                    var relatedGoods = arrayListOf<InGoodModel>()
                    relatedGoods.addAll(response.data)

                    if (relatedGoods.size < 5) {
                        InternalAPIController.instance
                            .requestNearGoodList(goodId, 5 - relatedGoods.size)
                            .flatMap {
                                run {
                                    relatedGoods.addAll(it.data)
                                    if (relatedGoods.size < 5) {
                                        InternalAPIController.instance
                                            .requestAreaPopularGoods(goodId, 5 - relatedGoods.size)
                                            .flatMap {
                                                run {
                                                    relatedGoods.addAll(it.data)
                                                    // Trimmed in case the server returns more than
                                                    // requested.
                                                    if (relatedGoods.size > 5) {
                                                        relatedGoods = relatedGoods.subList(0, 5).toArrayList()
                                                    }
                                                    Flowable.just(relatedGoods)
                                                }
                                            }
                                    } else {
                                        if (relatedGoods.size > 5) {
                                            relatedGoods = relatedGoods.subList(0, 5).toArrayList()
                                        }
                                        Flowable.just(relatedGoods)
                                    }
                                }
                            }
                    } else {
                        // The related list alone may exceed five, for example 7 items keep only
                        // the first 5.
                        if (relatedGoods.size > 5) {
                            relatedGoods = relatedGoods.subList(0, 5).toArrayList()
                        }
                        Flowable.just(relatedGoods)
                    }
                }
            }
    }

    private fun sortLocations(locations: List<InGoodModel>, goodDetail: InGoodDetailModel): List<InGoodModel> {
        // A sorted set drops elements the comparator rates equal, so two goods at exactly the same
        // distance keep only the first. Each comparison recomputes both distances.
        return locations.toSortedSet(Comparator { o1, o2 ->
            run {
                // Location.distanceBetween writes the distance in meters to index 0 and may write
                // bearings to the following slots when the array is longer.
                val distanceFromGood1 = FloatArray(3)
                Location.distanceBetween(
                    goodDetail.latitude,
                    goodDetail.longitude,
                    o1.latitude,
                    o1.longitude,
                    distanceFromGood1)
                val distanceFromGood2 = FloatArray(3)
                Location.distanceBetween(
                    goodDetail.latitude,
                    goodDetail.longitude,
                    o2.latitude,
                    o2.longitude,
                    distanceFromGood2)
                // Orders by the distance in meters alone, ascending.
                distanceFromGood1.first().compareTo(distanceFromGood2.first())
            }
        }).toList()
    }

    /**
     * Filled in any order by the merged stream; read goodDetail only after hasGoodDetail returns
     * true.
     */
    class GoodDetailInfo {
        lateinit var goodDetail: InGoodDetailModel
        val bannerImages = arrayListOf<InBannerItemImageModel>()
        var commentsDetail: InCommentsDetailDataModel? = null
        val goodOptions = arrayListOf<InGoodOptionModel>()
        val goods = arrayListOf<InGoodModel>()
        val locationGoods = arrayListOf<InGoodModel>()
        val hotels = arrayListOf<ASHotelModel>()

        /** [isSatisfiedViewVisible] and [getFiveRatingCount] as properties. */
        val isSatisfiedViewVisible: Boolean
            /**
             * The JvmName avoids a JVM signature clash between this getter and the function of the
             * same name; the same applies to fiveRatingCount.
             */
            @JvmName("isSatisfiedViewVisibleValue") get() = isSatisfiedViewVisible()
        val fiveRatingCount: Int
            @JvmName("fiveRatingCountValue") get() = getFiveRatingCount()

        fun hasGoodDetail(): Boolean {
            // Checks lateinit initialization so callers avoid
            // UninitializedPropertyAccessException.
            return this::goodDetail.isInitialized
        }

        fun isSatisfiedViewVisible(): Boolean {
            commentsDetail?.let {
                run {
                    // Returns false when commentsDetail, rate or ratingMap is null.
                    return it.rate?.ratingMap?.isVisibleSatisfiedView() ?: false
                }
            } ?: run {
                return false
            }
        }

        fun getFiveRatingCount(): Int {
            commentsDetail?.let {
                run {
                    // Returns 0 when commentsDetail, rate or ratingMap is null.
                    return it.rate?.ratingMap?.getRatingFiveCount() ?: 0
                }
            } ?: run {
                return 0
            }
        }
    }
}

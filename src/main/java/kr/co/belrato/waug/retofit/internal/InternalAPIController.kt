/*
 * Wraps the internal REST service in one shared controller whose methods turn app inputs into
 * service arguments and return RxJava Flowables. Each method calls getService() and adds the
 * controller's language and currency where the endpoint takes them. Where the endpoint needs a
 * body, the method builds a Gson JsonObject or an OkHttp multipart body. Every method except the
 * option price call ends with applySchedulers. Banner responses first pass through
 * filteredBannerResponse, which trims them in place to app images. Callers reach the controller
 * through the lazily created instance in the companion.
 */
package kr.co.belrato.waug.retofit.internal

import com.google.gson.JsonObject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable

import java.io.File
import java.util.ArrayList

import io.reactivex.rxjava3.schedulers.Schedulers

import kr.co.belrato.core.data.model.request.comments.UploadImageModel
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.model.internal.goods.uploads.InCommentUploadModel
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.members.cart.activities.ActivityCartParameter
import kr.co.belrato.core.data.model.request.carts.renbevan.RenbevanParameter
import kr.co.belrato.waug.model.internal.members.phones.RequestPhoneAuthModel
import kr.co.belrato.waug.model.internal.members.phones.VerifyPhoneAuthModel
import kr.co.belrato.waug.model.internal.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.model.internal.orderGoods.OrderGoodsListDTO
import kr.co.belrato.waug.model.internal.orders.v1.OrdersRequestParameter
import kr.co.belrato.waug.model.internal.orders.v2.cart.CartOrderParameter
import kr.co.belrato.waug.model.internal.orders.v2.response.OrderDetailResponse
import kr.co.belrato.waug.model.internal.orders.v2.response.OrderNumberResponse
import kr.co.belrato.waug.model.internal.orders.v2.response.OrdersUserInfoResponse
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.OrderInfoParameter
import kr.co.belrato.waug.model.internal.responses.CommentableOrderGoodsResponse
import kr.co.belrato.waug.model.internal.responses.CouponAmountResponse
import kr.co.belrato.waug.model.internal.responses.CouponsResponse
import kr.co.belrato.waug.model.internal.responses.GoodsCalendarDetailResponse
import kr.co.belrato.waug.model.internal.responses.GoodsCalendarResponse
import kr.co.belrato.waug.model.internal.responses.GoodsCommentReportAndBlindResponse
import kr.co.belrato.waug.model.internal.responses.InAreaCategoryTop3Response
import kr.co.belrato.waug.model.internal.responses.InAreaMapMetaResponse
import kr.co.belrato.waug.model.internal.responses.InAreaResponseModel
import kr.co.belrato.waug.model.internal.responses.InBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InCommentLikeResultResponse
import kr.co.belrato.waug.model.internal.responses.InCommentsResponse
import kr.co.belrato.waug.model.internal.responses.InContinentResponse
import kr.co.belrato.waug.model.internal.responses.InDownloadCouponResponse
import kr.co.belrato.waug.model.internal.responses.InEventPageResponseModel
import kr.co.belrato.waug.model.internal.responses.InGoodCardResponse
import kr.co.belrato.waug.model.internal.responses.InGoodCommentDetailItemResponse
import kr.co.belrato.waug.model.internal.responses.InGoodDetailResponse
import kr.co.belrato.waug.model.internal.responses.InGoodListResponse
import kr.co.belrato.waug.model.internal.responses.InGoodOptionListResponse
import kr.co.belrato.waug.model.internal.responses.InGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InMagazineDetailResponse
import kr.co.belrato.waug.model.internal.responses.InMagazineInfoResponse
import kr.co.belrato.waug.model.internal.responses.InMagazineListResponse
import kr.co.belrato.waug.model.internal.responses.InMagazinePopularAreasResponse
import kr.co.belrato.waug.model.internal.responses.InMainMiddleBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InMainPopularAreaResponse
import kr.co.belrato.waug.model.internal.responses.InMainRecommendGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InMainUpperBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InMultipleGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InPostCommentSuccessResponse
import kr.co.belrato.waug.model.internal.responses.InReviewDetailRateResponse
import kr.co.belrato.waug.model.internal.responses.InReviewDetailResponse
import kr.co.belrato.waug.model.internal.responses.InReviewPhotosResponse
import kr.co.belrato.waug.model.internal.responses.InSearchGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InSearchKeywordsResponse
import kr.co.belrato.waug.model.internal.responses.InSearchPopularAreasResponse
import kr.co.belrato.waug.model.internal.responses.InSearchPopularGoodsResponse
import kr.co.belrato.waug.model.internal.responses.InSectionResponse
import kr.co.belrato.waug.model.internal.responses.InSpecialCategoriesResponse
import kr.co.belrato.waug.model.internal.responses.InUploadFileSuccessResponse
import kr.co.belrato.waug.model.internal.responses.RenbevanStationsAreaResponse
import kr.co.belrato.waug.model.internal.responses.MemberOrderDetailResponse
import kr.co.belrato.waug.model.internal.responses.MemberOrdersResponse
import kr.co.belrato.waug.model.internal.responses.MemberPointResponse
import kr.co.belrato.waug.model.internal.responses.MemberPointsBalanceByPaymentResponse
import kr.co.belrato.waug.model.internal.responses.MemberPointsBalanceResponse
import kr.co.belrato.waug.model.internal.responses.MemberResponse
import kr.co.belrato.waug.model.internal.responses.MyReviewsResponse
import kr.co.belrato.waug.model.internal.responses.OrdersRequestResponse
import kr.co.belrato.waug.model.internal.responses.PaymentMethodResponse
import kr.co.belrato.waug.model.internal.responses.PhoneAuthResponse
import kr.co.belrato.waug.model.internal.responses.SimpleResponse
import kr.co.belrato.waug.model.internal.responses.ThemeDetailResponse
import kr.co.belrato.waug.model.internal.responses.ThemesResponse
import kr.co.belrato.waug.model.internal.responses.WaugOriginalsBannerResponse
import kr.co.belrato.waug.model.internal.responses.carts.ActivityCartResponse
import kr.co.belrato.waug.model.internal.responses.carts.CartListResponse
import kr.co.belrato.waug.model.internal.responses.carts.RenbevanCartResponse
import kr.co.belrato.waug.model.renew.response.VoucherDetailResponse
import kr.co.belrato.waug.model.rentarCar.response.RentalCarContentsBannerListResponse
import kr.co.belrato.waug.model.rentarCar.response.RentalCarInfoBannerListResponse
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.response.WAccommodationsResponse
import kr.co.belrato.waug.retofit.bases.BaseInternalAPIController
import kr.co.belrato.waug.util.applySchedulers
import kr.co.belrato.waug.util.toJsonArray
import kr.co.belrato.waug.util.toJsonObject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

/**
 * 내부 API 컨트롤러
 */
class InternalAPIController : BaseInternalAPIController() {
    /**
     * Holds the single controller. A Kotlin object is created on its first access, so the
     * controller is built only when the companion's lazy value is first read.
     */
    private object InstanceHolder {
        val instance = InternalAPIController()
    }

    companion object {
        /**
         * Renames the JVM getter of instance to instanceValue. Without it, the property's
         * generated getInstance() getter would clash on the JVM with the explicit getInstance()
         * below. The lazy delegate uses its default synchronized mode, so concurrent first reads
         * get the same object.
         */
        @get:JvmName("instanceValue")
        val instance: InternalAPIController by lazy { InstanceHolder.instance }

        /** [instance], under the name the older view models call. */
        fun getInstance(): InternalAPIController = instance
    }


    // Keeps only the "app" platform images of each banner item and drops items left without images
    private fun <T : InBannerListResponse> filteredBannerResponse(mainBannerResponse: T): T {
        // Works on the response object itself: item and image lists are mutated in place and the
        // same instance is returned. T keeps subtypes such as InMainMiddleBannerListResponse or
        // RentalCarInfoBannerListResponse, so callers need no cast. When data is null, the
        // response passes through untouched.
        mainBannerResponse.data?.let { bannerListModel ->
            bannerListModel.bannerItems.map { bannerItemModel ->
                val newBannerItemImgs = bannerItemModel.bannerItemImgs.filter { inBannerItemImageModel ->
                    inBannerItemImageModel.platform == "app"
                }
                // The filtered copy must be taken before this clear. filter returns a new list, so
                // emptying the item's own list leaves newBannerItemImgs intact. Example: images
                // with platforms web, app, app leave the two app images on the item.
                bannerItemModel.bannerItemImgs.clear()
                if (newBannerItemImgs.isNotEmpty()) {
                    bannerItemModel.bannerItemImgs.addAll(newBannerItemImgs)
                    bannerItemModel
                } else {
                    // An item with no image whose platform is exactly app maps to null here and is
                    // removed by filterNotNull below. The match is exact and case sensitive, so an
                    // item with only web images disappears from the list.
                    null
                }
            }.filterNotNull().let { list ->
                bannerListModel.bannerItems.clear()
                // map already built a new list before bannerItems was cleared, so refilling from
                // it keeps the surviving items in their original order. If every item was dropped,
                // bannerItems ends up empty, not null.
                bannerListModel.bannerItems.addAll(list)
            }

        }

        return mainBannerResponse
    }


    /**
     * The stay hotel list banner is trimmed in the map step, so subscribers only ever see items
     * that still have app images.
     */
    fun requestAllStayHotelListBanner(): Flowable<InBannerListResponse> {
        return getService().requestAllStayHotelListBanner(language).map { mainBannerResponse ->
            filteredBannerResponse(mainBannerResponse)
        }.applySchedulers()
    }

    /**
     * Same trimming as the hotel list banner, for the stay main banner in the controller's
     * language.
     */
    fun requestAllStayMainBanner(): Flowable<InBannerListResponse> {
        return getService().requestAllStayMainBanner(language).map { mainBannerResponse ->
            filteredBannerResponse(mainBannerResponse)
        }.applySchedulers()
    }

    /**
     * areaId selects the banner set; the language goes with it, and the result is trimmed to app
     * images like the other banners.
     */
    fun requestAreaBanner(areaId: Long): Flowable<InBannerListResponse> {
        return getService().requestAreaBanner(areaId, language).map { areaBannerResponse ->
            filteredBannerResponse(areaBannerResponse)
        }.applySchedulers()
    }

    /**
     * areaId, sortType and the filter string all come from one AreaFilterModel. The list and
     * requestAreaMapMeta therefore share one filter for a given model, and page is the only extra
     * input.
     */
    fun requestAreaGoods(page: Int, areaFilterModel: AreaFilterModel): Flowable<InGoodsResponse> {
        return getService().requestAreaGoods(areaFilterModel.areaId, page, areaFilterModel.sortType, areaFilterModel.toFilterString(), language, currency).applySchedulers()
    }

    /**
     * Sends the same toFilterString() value as requestAreaGoods but no page or sort, together with
     * language and currency.
     */
    fun requestAreaMapMeta(areaFilterModel: AreaFilterModel): Flowable<InAreaMapMetaResponse> {
        return getService().requestAreaMapMeta(areaFilterModel.areaId, areaFilterModel.toFilterString(), language, currency).applySchedulers()
    }

    /**
     * The body is a JSON object with code, locale, currency and environment app, and locale is
     * filled from the controller's language. All values are read when this method runs, not when
     * the Flowable is subscribed.
     */
    fun requestDownloadCoupon(code: String): Flowable<InDownloadCouponResponse> {
        return getService().requestDownloadCoupon(JsonObject().apply {
            addProperty("code", code)
            addProperty("locale", language)
            addProperty("currency", currency)
            addProperty("environment", "app")
        }).applySchedulers()
    }

    /**
     * Uses the same keys as requestDownloadCoupon, except that codes replaces code. The list is
     * converted with toJsonArray, so three codes become a three-element codes array next to
     * locale, currency and environment app. Both apply blocks write to the same JsonObject.
     */
    fun requestDownloadCouponBulk(codes: List<String>): Flowable<InDownloadCouponResponse> {
        return getService().requestDownloadCouponBulk(JsonObject().apply { add("codes", codes.toJsonArray()) }.apply {
            addProperty("locale", language)
            addProperty("currency", currency)
            addProperty("environment", "app")
        }).applySchedulers()
    }

    /**
     * The service takes currency before language here, the same order as requestGoodDetail,
     * requestNearGoodList and requestAreaPopularGoods, while most other calls pass language first.
     */
    fun requestGoodsOptionPriceList(goodId: Long): Flowable<InGoodOptionListResponse> {
        // This call sets its own schedulers instead of using applySchedulers. Subscription runs on
        // the io scheduler, and results are delivered on the Android main
        // thread.
        return getService().requestGoodsOptionPriceList(goodId, currency, language).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches the Renbevan main banner for the controller's language and trims it with
     * filteredBannerResponse like the other banner calls.
     */
    fun requestRenbevanMainBanner(): Flowable<InBannerListResponse> {
        return getService().requestRenbevanMainBanner(language)
                .map { mainBannerResponse ->
                    filteredBannerResponse(mainBannerResponse)
                }
                .applySchedulers()
    }

    /**
     * Asks for the fixed banner code banner_main_mid. The generic helper keeps the
     * InMainMiddleBannerListResponse type through the trimming.
     */
    fun requestMainMiddleBanner(): Flowable<InMainMiddleBannerListResponse> {
        return getService().requestMainMiddleBanner("banner_main_mid", language).map { mainMiddleBannerListResponse ->
            filteredBannerResponse(mainMiddleBannerListResponse)
        }.applySchedulers()
    }

    /**
     * Works like the middle banner call but with the fixed code banner_app_main_top, and keeps the
     * InMainUpperBannerListResponse type.
     */
    fun requestMainUpperBanner(): Flowable<InMainUpperBannerListResponse> {
        return getService().requestMainUpperBanner("banner_app_main_top", language).map { mainUpperBannerListResponse ->
            filteredBannerResponse(mainUpperBannerListResponse)
        }.applySchedulers()
    }

    /**
     * usable picks the status string: true sends AVAILABLE and false sends UNAVAILABLE, so showing
     * both lists takes two calls. A fixed 30 goes as the last argument.
     */
    fun requestMemberCoupons(usable: Boolean, page: Int): Flowable<CouponsResponse> {
        return getService().requestMemberCoupons(if (usable) "AVAILABLE" else "UNAVAILABLE", page, language, currency, 30).applySchedulers()
    }

    /**
     * Sends the order number and coupon code with the literal app, the same environment value that
     * the coupon download bodies carry.
     */
    fun requestOrderCouponAmount(orderNumber: String, code: String): Flowable<CouponAmountResponse> {
        return getService().requestOrderCouponAmount(orderNumber, code, language, currency, "app").applySchedulers()
    }

    /**
     * Uses the same status mapping and fixed 30 as requestMemberCoupons, scoped to one order
     * number.
     */
    fun requestOrderCoupons(orderNumber: String, usable: Boolean, page: Int): Flowable<CouponsResponse> {
        return getService().requestOrderCoupons(orderNumber, if (usable) "AVAILABLE" else "UNAVAILABLE", page, language, currency, 30).applySchedulers()
    }


    /**
     * The refund reason travels in a JSON body under refundReason, while language goes as a
     * separate argument next to orderGoodsIdx. The reply payload is typed Any.
     */
    fun requestRefundOrderGoods(orderGoodsIdx: Long, refundReason: String): Flowable<BaseResponseModel<Any>> {
        return getService().requestRefundOrderGoods(orderGoodsIdx, language, JsonObject().apply {
            addProperty("refundReason", refundReason)
        }).applySchedulers()
    }

    /**
     * Fetches the rental car main banner and trims it to app images like the other banners.
     */
    fun requestRentalCarMainBanner(): Flowable<InBannerListResponse> {
        return getService().requestRentalCarMainBanner(language)
                .map { mainBannerResponse ->
                    filteredBannerResponse(mainBannerResponse)
                }
                .applySchedulers()
    }

    /**
     * The contents banner keeps its own RentalCarContentsBannerListResponse type through the
     * generic filteredBannerResponse.
     */
    fun requestRentalCarMainContentsBanner(): Flowable<RentalCarContentsBannerListResponse> {
        return getService().requestRentalCarMainContentsBanner(language)
                .map { mainBannerResponse ->
                    filteredBannerResponse(mainBannerResponse)
                }
                .applySchedulers()
    }

    /**
     * The info banner likewise keeps RentalCarInfoBannerListResponse while being trimmed to app
     * images.
     */
    fun requestRentalCarMainInfoBanner(): Flowable<RentalCarInfoBannerListResponse> {
        return getService().requestRentalCarMainInfoBanner(language)
                .map { mainBannerResponse ->
                    filteredBannerResponse(mainBannerResponse)
                }
                .applySchedulers()
    }

    /**
     * The caller's bannerCode chooses the banner set, and the result is trimmed like the
     * fixed-code banners.
     */
    fun requestSpecialBanner(bannerCode: String): Flowable<InBannerListResponse> {
        return getService().requestSpecialBanner(bannerCode, language).map { specialBannerListResponse ->
            filteredBannerResponse(specialBannerListResponse)
        }.applySchedulers()
    }

    /**
     * Writes filterCode into the response's data after it arrives, so consumers can tell which
     * filter a result belongs to. When data is null nothing is written, and the same response
     * passes through.
     */
    fun requestSpecialFilter(filterCode: String): Flowable<InSpecialCategoriesResponse> {
        return getService().requestSpecialFilter(filterCode, language)
            .map { response -> response.apply { data?.filterCode = filterCode } }
            .applySchedulers()
    }

    /**
     * The body holds only goodsId. The accommodation variant below uses the same key and adds
     * goodsType.
     */
    fun requestToAddWishList(goodId: Long): Flowable<SimpleResponse> {
        return getService().requestToAddWishList(JsonObject().apply { addProperty("goodsId", goodId) }).applySchedulers()
    }

    /**
     * The accommodation id is sent under the goodsId key, with goodsType set to waus. The matching
     * removal call sends the id alone, without a body.
     */
    fun requestToAddWishListByAccommodation(accommodationId: Long): Flowable<SimpleResponse> {
        return getService().requestToAddWishListByAccommodation(JsonObject().apply {
            addProperty("goodsId", accommodationId)
            addProperty("goodsType", "waus")
        }).applySchedulers()
    }

    /**
     * Builds a multipart body with one part named profile, carrying the file name of imagePath.
     * asRequestBody reads the file only when the request is written, so the file must still exist
     * when the Flowable is subscribed. A mimeType that OkHttp cannot parse gives a null media type
     * rather than an error.
     */
    fun requestToUploadProfileImage(imagePath: String, mimeType: String): Flowable<Any> {
        return getService().requestToUploadProfileImage(MultipartBody.Builder().apply {
            val imageFile = File(imagePath)
            addFormDataPart("profile", imageFile.name, imageFile.asRequestBody(mimeType.toMediaTypeOrNull()))
        }.build()).applySchedulers()
    }

    /**
     * Sends one file from UploadImageModel under the part name files, with category COMMENT. As
     * with the profile upload, the file is read only when the body is written, and an unparsable
     * mime type gives no content type.
     */
    fun requestUploadFile(uploadImageModel: UploadImageModel): Flowable<InUploadFileSuccessResponse> {
        return getService().requestUploadFile(MultipartBody.Builder().apply {
            val imageFile = File(uploadImageModel.imagePath)
            addFormDataPart("files", imageFile.name, imageFile.asRequestBody(uploadImageModel.mimeType.toMediaTypeOrNull()))
            addFormDataPart("repositoryType", "S3")
            addFormDataPart("category", "COMMENT")
            addFormDataPart("repositoryType", "TEMP")
        }.build()).applySchedulers()
    }

    /**
     * code picks the accommodation banner set; the result is trimmed with filteredBannerResponse.
     */
    fun requestWausAccommodationsBanner(code: String): Flowable<InBannerListResponse> {
        return getService().requestWausAccommodationsBanner(code, language).map { bannerListResponse ->
            filteredBannerResponse(bannerListResponse)
        }.applySchedulers()
    }

    /**
     * code picks the main banner set; the result is trimmed the same way as the accommodation
     * banner.
     */
    fun requestWausMainBanner(code: String): Flowable<InBannerListResponse> {
        return getService().requestWausMainBanner(code, language).map { bannerListResponse ->
            filteredBannerResponse(bannerListResponse)
        }.applySchedulers()
    }

    /**
     * Member Repository Request
     */
    fun requestMemberInfo(isShowLog: Boolean = true): Flowable<MemberResponse> {
        // isShowLog is the only argument forwarded to getService in this controller; every other
        // method calls getService() with none. It defaults to true.
        return getService(isShowLog).requestMemberInfo().applySchedulers()
    }

    fun requestNearGoodList(goodId: Long, size: Int = 10): Flowable<InGoodListResponse> {
        // size is passed by name and defaults to 10. currency comes before language, as in
        // requestGoodDetail.
        return getService().requestNearGoodList(goodId, currency, language, size = size).applySchedulers()
    }

    fun requestSearchGoods(title: String, page: Int, areaId: Long? = null): Flowable<InSearchGoodsResponse> {
        // areaId is optional, and null is forwarded unchanged together with the title and page.
        return getService().requestSearchGoods(title, page, areaId, language, currency).applySchedulers()
    }

    fun requestSearchPopularGoods(areaId: Long? = null): Flowable<InSearchPopularGoodsResponse> {
        // Same optional areaId as the search call, with language and currency but no page.
        return getService().requestSearchPopularGoods(areaId, language, currency).applySchedulers()
    }

    fun requestSearchRecommendGoods(areaId: Long? = null): Flowable<InSearchGoodsResponse> {
        // Returns InSearchGoodsResponse, the same type as requestSearchGoods, so one handler can
        // render both.
        return getService().requestSearchRecommendGoods(areaId, language, currency).applySchedulers()
    }


    fun requestAddActivityInCart(body: ActivityCartParameter): Flowable<ActivityCartResponse> {
        // The cart parameter is serialized with toJsonObject. The Renbevan cart call below takes a
        // list and uses toJsonArray instead.
        return getService().requestAddActivityInCart(body.toJsonObject()).applySchedulers()
    }

    fun requestAddRenbevanInCart(body: ArrayList<RenbevanParameter>): Flowable<RenbevanCartResponse> {
        // The whole ArrayList is converted with toJsonArray into one body, so several items go in
        // a single request.
        return getService().requestAddRenbevanInCart(body.toJsonArray()).applySchedulers()
    }

    fun requestAreaCategoryTop3Goods(areaId: Long): Flowable<InAreaCategoryTop3Response> {
        // Uses named arguments, so the order in which currency and language appear here need not
        // match the service's parameter order.
        return getService().requestAreaCategoryTop3Goods(areaId = areaId, currency = currency, language = language).applySchedulers()
    }

    fun requestAreaInfo(areaId: Long): Flowable<InAreaResponseModel> {
        // Sends the area id with language then currency.
        return getService().requestAreaInfo(areaId, language, currency).applySchedulers()
    }

    fun requestAreaMagazineList(areaId: Long): Flowable<InMagazineListResponse> {
        // Sends the area id with language only; no currency is sent.
        return getService().requestAreaMagazineList(areaId, language).applySchedulers()
    }

    fun requestAreaPopularGoods(goodId: Long, size: Int): Flowable<InGoodListResponse> {
        // Keyed by goodId, not an area id. size is required here and has no default, unlike
        // requestNearGoodList.
        return getService().requestAreaPopularGoods(goodId, currency, language, size).applySchedulers()
    }

    fun requestAreaSection(areaId: Long): Flowable<InSectionResponse> {
        // Area sections take language and currency alongside the id.
        return getService().requestAreaSection(areaId, language, currency).applySchedulers()
    }

    fun requestAreaThemes(areaId: Long): Flowable<ThemesResponse> {
        // A fixed 3 is sent between the area id and the language.
        return getService().requestAreaThemes(areaId, 3, language).applySchedulers()
    }

    fun requestBlindComment(commentId: Long): Flowable<GoodsCommentReportAndBlindResponse> {
        // Sends only the comment id, with no subject or language; the reply type is shared with
        // requestReportComment.
        return getService().requestBlindComment(commentId).applySchedulers()
    }

    fun requestCartList(): Flowable<CartListResponse> {
        // The cart depends on language and currency as they are when this method runs.
        // Re-subscribing the same Flowable reuses those values even after a setting change.
        return getService().requestCartList(language, currency).applySchedulers()
    }

    fun requestCommentDetail(subject: String, commentId: Long): Flowable<InReviewDetailResponse> {
        // subject and commentId go by name together with the language.
        return getService().requestCommentDetail(subject = subject, commentId = commentId, language = language).applySchedulers()
    }

    fun requestCommentDetailRate(subject: String, contentId: Long, orderGoodIdx: Long): Flowable<InReviewDetailRateResponse> {
        // Three keys pick the rate detail: subject, contentId and orderGoodIdx; the language goes
        // with them.
        return getService().requestCommentDetailRate(subject, contentId, orderGoodIdx, language).applySchedulers()
    }

    fun requestCommentLikes(subject: String, contentId: Long, commentId: Long, isLiked: Boolean): Flowable<InCommentLikeResultResponse> {
        // isLiked is forwarded unchanged, and no language is sent.
        return getService().requestCommentLikes(subject, contentId, commentId, isLiked).applySchedulers()
    }

    fun requestCommentPhotos(subject: String, contentId: Long, page: Int, size: Int): Flowable<InReviewPhotosResponse> {
        // page and size are both chosen by the caller, unlike the member lists that send a fixed
        // 30.
        return getService().requestCommentPhotos(subject, contentId, page, size, language).applySchedulers()
    }

    fun requestComments(subject: String, contentId: Long, sortKey: String, page: Int): Flowable<InCommentsResponse> {
        // sortKey is forwarded as a raw string; the controller does not check it.
        return getService().requestComments(subject, contentId, sortKey, page, language).applySchedulers()
    }

    fun requestCommentsDetailItem(subject: String, contentId: Long): Flowable<InGoodCommentDetailItemResponse> {
        // Uses named arguments for subject, contentId and language.
        return getService().requestCommentsDetailItem(subject = subject, contentId = contentId, language = language).applySchedulers()
    }

    fun requestContinents(): Flowable<InContinentResponse> {
        // Only the language is sent.
        return getService().requestContinents(language).applySchedulers()
    }

    fun requestCreateOrdersByCart(cartOrderParameter: CartOrderParameter): Flowable<OrderNumberResponse> {
        // The cart order parameter is serialized with toJsonObject, and the reply is an
        // OrderNumberResponse.
        return getService().requestCreateOrdersByCart(cartOrderParameter.toJsonObject()).applySchedulers()
    }

    fun requestDeleteComment(subject: String, commentId: Long): Flowable<Any> {
        // The reply is typed Any, so callers get no typed payload for a delete.
        return getService().requestDeleteComment(subject, commentId).applySchedulers()
    }

    fun requestEditComment(subject: String, commentId: Long, commentUploadModel: InCommentUploadModel): Flowable<InPostCommentSuccessResponse> {
        // Sends the whole comment model as JSON, like requestPostComment, but keyed by commentId
        // instead of contentId.
        return getService().requestEditComment(subject, commentId = commentId, modelJsonObject = commentUploadModel.toJsonObject()).applySchedulers()
    }

    fun requestEvent(code: String): Flowable<InEventPageResponseModel> {
        // The event code is sent with the language only.
        return getService().requestEvent(code, language).applySchedulers()
    }

    fun requestGoodCard(goodId: Long): Flowable<InGoodCardResponse> {
        // Sends language before currency, while requestGoodDetail below sends them the other way
        // round.
        return getService().requestGoodCard(goodId, language, currency).applySchedulers()
    }

    fun requestGoodDetail(goodId: Long): Flowable<InGoodDetailResponse> {
        // Sends currency before language for the detail call.
        return getService().requestGoodDetail(goodId, currency, language).applySchedulers()
    }

    fun requestGoodsCalendar(goodId: Long, startDate: String, endDate: String): Flowable<GoodsCalendarResponse> {
        // startDate and endDate are strings forwarded as given; the controller imposes no format
        // or range on them.
        return getService().requestGoodsCalendar(goodId, startDate, endDate, language, currency).applySchedulers()
    }

    fun requestGoodsCalendarDetail(goodId: Long, selectedDate: String): Flowable<GoodsCalendarDetailResponse> {
        // selectedDate is forwarded as given, like the calendar range.
        return getService().requestGoodsCalendarDetail(goodId, selectedDate, language, currency).applySchedulers()
    }

    fun requestGpsGoodList(lat: String, lng: String, page: Int): Flowable<InGoodListResponse> {
        // lat and lng are strings, so callers format the coordinates themselves; page, currency
        // and language follow.
        return getService().requestGpsGoodList(lat, lng, page, currency, language).applySchedulers()
    }

    fun requestRenbevanSection(): Flowable<InSectionResponse> {
        // Takes no id, only language and currency.
        return getService().requestRenbevanSection(language, currency).applySchedulers()
    }

    fun requestRenbevanStationsArea(stationCode: String): Flowable<RenbevanStationsAreaResponse> {
        // Only the station code is sent, with no language or currency.
        return getService().requestRenbevanStationsArea(stationCode).applySchedulers()
    }

    fun requestMagazineDetail(magazineId: Long): Flowable<InMagazineDetailResponse> {
        // Sends the magazine id with the language.
        return getService().requestMagazineDetail(magazineId, language).applySchedulers()
    }

    fun requestMagazineInfo(areaId: Long): Flowable<InMagazineInfoResponse> {
        // Keyed by area id with the language.
        return getService().requestMagazineInfo(areaId, language).applySchedulers()
    }

    fun requestMagazineList(areaId: Long, categoryId: Long?, page: Int): Flowable<InMagazineListResponse> {
        // categoryId may be null and is forwarded unchanged.
        return getService().requestMagazineList(areaId, categoryId, page, language).applySchedulers()
    }

    fun requestMagazinePopularAreas(): Flowable<InMagazinePopularAreasResponse> {
        // Sends only the language.
        return getService().requestMagazinePopularAreas(language).applySchedulers()
    }

    fun requestMainPopularAreas(): Flowable<InMainPopularAreaResponse> {
        // Sends only the language.
        return getService().requestMainPopularAreas(language).applySchedulers()
    }

    fun requestMainRecommendGoods(): Flowable<InMainRecommendGoodsResponse> {
        // Sends language and currency.
        return getService().requestMainRecommendGoods(language, currency).applySchedulers()
    }

    fun requestMainSection(): Flowable<InSectionResponse> {
        // Sends language and currency.
        return getService().requestMainSection(language, currency).applySchedulers()
    }

    fun requestMainThemes(): Flowable<ThemesResponse> {
        // The language is passed by name; no currency is sent for themes.
        return getService().requestMainThemes(language = language).applySchedulers()
    }

    fun requestMemberOrderDetail(orderGoodIdx: Long): Flowable<MemberOrderDetailResponse> {
        // Sends the order goods index with the language.
        return getService().requestMemberOrderDetail(orderGoodIdx, language).applySchedulers()
    }

    fun requestMemberOrderGoods(locale: String, statusType: String, page: Int, size: Int, sort: String, direction: String): Flowable<BaseListResponseModel<OrderGoodsListDTO>> {
        // Unlike most calls, locale comes from the caller rather than from the controller's
        // language. All six arguments are passed by name.
        return getService().requestMemberOrderGoods(locale = locale, statusType = statusType, page = page, size = size, sort = sort, direction = direction).applySchedulers()
    }

    fun requestMemberOrderGoodsDetail(orderGoodsId: Long, locale: String): Flowable<BaseResponseModel<OrderGoodsDetailDTO>> {
        // Also takes locale from the caller instead of the controller's language.
        return getService().requestMemberOrderGoodsDetail(orderGoodsId, locale).applySchedulers()
    }

    fun requestMemberOrders(page: Int): Flowable<MemberOrdersResponse> {
        // A fixed 30 is sent after the page.
        return getService().requestMemberOrders(page, 30, language).applySchedulers()
    }

    fun requestMemberPoints(page: Int): Flowable<MemberPointResponse> {
        // Sends the same fixed 30 as member orders, plus language and currency.
        return getService().requestMemberPoints(page, 30, language, currency).applySchedulers()
    }

    fun requestMemberPointsBalance(): Flowable<MemberPointsBalanceResponse> {
        // Only the controller's currency is sent.
        return getService().requestMemberPointsBalance(currency).applySchedulers()
    }

    fun requestMemberPointsBalanceByPayment(currency: String): Flowable<MemberPointsBalanceByPaymentResponse> {
        // The currency parameter shadows the controller's currency property, so the value the
        // caller passes is sent, not the current setting.
        return getService().requestMemberPointsBalanceByPayment(currency).applySchedulers()
    }

    fun requestMultipleGoods(goodsIds: String): Flowable<InMultipleGoodsResponse> {
        // goodsIds is one string forwarded without splitting or checking.
        return getService().requestMultipleGoods(goodsIds, language, currency).applySchedulers()
    }

    fun requestMyReviews(page: Int): Flowable<MyReviewsResponse> {
        // Sends page and language only.
        return getService().requestMyReviews(page, language).applySchedulers()
    }

    fun requestOrderAvailable(orderNumber: String): Flowable<Any> {
        // The reply is typed Any.
        return getService().requestOrderAvailable(orderNumber).applySchedulers()
    }

    fun requestOrderDetail(orderNumber: String): Flowable<OrderDetailResponse> {
        // Sends language and currency with the order number.
        return getService().requestOrderDetail(orderNumber, language, currency).applySchedulers()
    }


    fun requestOrders(body: OrdersRequestParameter): Flowable<OrdersRequestResponse> {
        // The v1 order parameter is serialized with toJsonObject.
        return getService().requestOrders(body.toJsonObject()).applySchedulers()
    }

    fun requestOrdersUserInfo(orderNumber: String): Flowable<OrdersUserInfoResponse> {
        // Sends the order number with the language.
        return getService().requestOrdersUserInfo(orderNumber, language).applySchedulers()
    }

    fun requestPaymentMethodAvailable(bookingNumber: String): Flowable<PaymentMethodResponse> {
        // Keyed by a booking number, with no language or currency.
        return getService().requestPaymentMethodAvailable(bookingNumber).applySchedulers()
    }

    fun requestPhoneNumberAuth(requestPhoneAuthModel: RequestPhoneAuthModel): Flowable<PhoneAuthResponse> {
        // The request model is serialized with toJsonObject, as the verify call below also does.
        return getService().requestPhoneNumberAuth(requestPhoneAuthModel.toJsonObject()).applySchedulers()
    }

    fun requestPostComment(subject: String, contentId: Long, commentUploadModel: InCommentUploadModel): Flowable<InPostCommentSuccessResponse> {
        // Posting is keyed by contentId, while editing is keyed by commentId.
        return getService().requestPostComment(subject, contentId, commentUploadModel.toJsonObject()).applySchedulers()
    }

    fun requestRelatedGoods(goodId: Long): Flowable<InGoodListResponse> {
        // All three arguments are passed by name.
        return getService().requestRelatedGoods(goodId = goodId, language = language, currency = currency).applySchedulers()
    }

    fun requestReportComment(commentId: Long): Flowable<GoodsCommentReportAndBlindResponse> {
        // Sends only the comment id, like requestBlindComment.
        return getService().requestReportComment(commentId).applySchedulers()
    }

    fun requestSearchKeywords(keyword: String): Flowable<InSearchKeywordsResponse> {
        // The keyword is forwarded with the language, unmodified.
        return getService().requestSearchKeywords(keyword, language).applySchedulers()
    }

    fun requestSearchPopularAreas(): Flowable<InSearchPopularAreasResponse> {
        // Sends only the language.
        return getService().requestSearchPopularAreas(language).applySchedulers()
    }

    fun requestSpecialGoods(specialCode: String, sortKey: String, specialIds: String?, keyword: String?, page: Int, size: Int = 30): Flowable<InGoodsResponse> {
        // specialIds and keyword may be null. size defaults to 30 and is passed last, after
        // currency.
        return getService().requestSpecialGoods(specialCode, sortKey, specialIds, keyword, page, language, currency, size).applySchedulers()
    }


    fun requestSpecialSection(goodSectionCode: String): Flowable<InSectionResponse> {
        // Sends the section code with language and currency.
        return getService().requestSpecialSection(goodSectionCode, language, currency).applySchedulers()
    }

    fun requestThemeDetail(themeId: Long): Flowable<ThemeDetailResponse> {
        // Sends the theme id with language and currency.
        return getService().requestThemeDetail(themeId, language, currency).applySchedulers()
    }

    fun requestToDeleteCartList(cartIds: ArrayList<Long>): Flowable<Any> {
        // The id list is passed to the service as given, without the toJsonArray conversion used
        // for the Renbevan cart body. An empty list is still sent.
        return getService().requestToDeleteCartList(cartIds).applySchedulers()
    }

    fun requestToRemoveWishList(goodId: Long): Flowable<SimpleResponse> {
        // Removal sends just the id, not a JSON body as adding does.
        return getService().requestToRemoveWishList(goodId).applySchedulers()
    }

    fun requestToRemoveWishListByAccommodation(accommodationId: Long): Flowable<SimpleResponse> {
        // Sends only the accommodation id, with no goodsType, unlike the add call.
        return getService().requestToRemoveWishListByAccommodation(accommodationId).applySchedulers()
    }

    fun requestToUpdateMemberInfo(memberModel: MemberModel): Flowable<MemberResponse> {
        // Uses MemberModel's own toUploadJsonObject rather than the generic toJsonObject used
        // elsewhere.
        return getService().requestToUpdateMemberInfo(memberModel.toUploadJsonObject()).applySchedulers()
    }

    fun requestUpdateOrdersUserInfo(orderNumber: String, orderInfoParameter: OrderInfoParameter): Flowable<Any> {
        // The order number goes alongside a JSON body built from OrderInfoParameter.
        return getService().requestUpdateOrdersUserInfo(orderNumber, orderInfoParameter.toJsonObject()).applySchedulers()
    }

    fun requestVerifyPhoneNumber(verifyPhoneAuthModel: VerifyPhoneAuthModel): Flowable<Any> {
        // Serialized with toJsonObject; the reply is typed Any.
        return getService().requestVerifyPhoneNumber(verifyPhoneAuthModel.toJsonObject()).applySchedulers()
    }

    fun requestVoucherMobile(orderNumber: String, orderGoodsId: Long, goodsId: Long): Flowable<BaseResponseModel<VoucherDetailResponse>> {
        // Three identifiers together pick one voucher, and the payload arrives wrapped in
        // BaseResponseModel.
        return getService().requestVoucherMobile(orderNumber, orderGoodsId, goodsId).applySchedulers()
    }

    fun requestWaugOriginalsBanner(goodId: Int): Flowable<WaugOriginalsBannerResponse> {
        // goodId is an Int here, while the other goods calls take Long, so callers holding a Long
        // must convert.
        return getService().requestWaugOriginalsBanner(goodId, language).applySchedulers()
    }

    fun requestWausSection(code: String): Flowable<InSectionResponse> {
        // The code is sent with language and currency.
        return getService().requestWausSection(code, language, currency).applySchedulers()
    }

    fun requestWishList(page: Int): Flowable<InGoodsResponse> {
        // Sends page, language and currency.
        return getService().requestWishList(page, language, currency).applySchedulers()
    }

    fun requestWishListByAccommodation(page: Int): Flowable<WAccommodationsResponse> {
        // Returns WAccommodationsResponse rather than InGoodsResponse.
        return getService().requestWishListByAccommodation(page, language, currency).applySchedulers()
    }

    fun requestWithdrawMember(): Flowable<Response<Unit>> {
        // Returns Retrofit's Response wrapper, so the HTTP status and headers reach the caller.
        return getService().requestWithdrawMember().applySchedulers()
    }

    fun requestWritableReviews(page: Int): Flowable<CommentableOrderGoodsResponse> {
        // Sends page and language only.
        return getService().requestWritableReviews(page, language).applySchedulers()
    }

}

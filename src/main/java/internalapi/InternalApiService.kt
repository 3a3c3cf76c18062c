/*
 * Declares calls to the main HTTP API: each annotation gives the HTTP method and a relative path,
 * and the parameters fill path segments, query values or the request body. Every call returns an
 * RxJava Flowable, so nothing is sent until it is subscribed. Each subscription sends one request
 * and emits the decoded answer; a non-success status arrives as an error unless the type is
 * wrapped in Response. Paths have no leading slash, so they resolve under the base URL's own path.
 * Most calls send a language string as the locale query, and the server sees these wire names, not
 * the Kotlin parameter names.
 */
package internalapi

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.model.internal.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.model.internal.orderGoods.OrderGoodsListDTO
import kr.co.belrato.waug.model.internal.orders.v2.response.OrderDetailResponse
import kr.co.belrato.waug.model.internal.orders.v2.response.OrderNumberResponse
import kr.co.belrato.waug.model.internal.orders.v2.response.OrdersUserInfoResponse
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
import kr.co.belrato.waug.model.internal.responses.RenbevanStationsAreaResponse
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
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The main API as the older controller (InternalAPIController) calls it: the same calls as
 * [api.WaugService] where it has them (same paths, so the stand-in serves both), answered in the
 * older response models.
 */
interface InternalApiService {

    /**
     * The banner code is fixed in the path here. requestMainMiddleBanner and the others below fill
     * the same v1/banner/{bannerCode}/list template from a parameter instead.
     */
    @GET("v1/banner/banner_allstay_hotel_list/list")
    fun requestAllStayHotelListBanner(@Query("locale") language: String): Flowable<InBannerListResponse>

    @GET("v1/banner/banner_allstay_main/list")
    fun requestAllStayMainBanner(@Query("locale") language: String): Flowable<InBannerListResponse>

    /**
     * This is a different path from the v1/banner ones: it uses plural "banners" and puts the area
     * id in the last segment.
     */
    @GET("v1/banners/{areaId}")
    fun requestAreaBanner(@Path("areaId") areaId: Long, @Query("locale") language: String): Flowable<InBannerListResponse>

    /**
     * Gets one page of an area's goods. A null filter leaves the filter query out of the URL,
     * because Retrofit skips null query values; sortType is sent as given.
     */
    @GET("v1/area/{areaId}/goods")
    fun requestAreaGoods(
        @Path("areaId") areaId: Long,
        @Query("page") page: Int,
        @Query("sortType") sortType: String,
        @Query("filter") filter: String?,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InGoodsResponse>

    /**
     * Takes the same filter string as requestAreaGoods and, like it, drops it when null, but has
     * no paging.
     */
    @GET("v1/area/{areaId}/map/meta")
    fun requestAreaMapMeta(
        @Path("areaId") areaId: Long,
        @Query("filter") filter: String?,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InAreaMapMetaResponse>

    /**
     * Both coupon downloads POST to the same path. Only the JSON body the caller builds tells the
     * single download from the bulk one, and both answer in InDownloadCouponResponse.
     */
    @POST("v1/codes")
    fun requestDownloadCoupon(@Body body: JsonObject): Flowable<InDownloadCouponResponse>

    @POST("v1/codes")
    fun requestDownloadCouponBulk(@Body body: JsonObject): Flowable<InDownloadCouponResponse>

    /**
     * Currency comes before locale here, unlike requestAreaGoods. Both are Strings, so a swap
     * still compiles, and positional callers must keep this order.
     */
    @GET("v1/activity/{goodId}/options")
    fun requestGoodsOptionPriceList(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") language: String
    ): Flowable<InGoodOptionListResponse>

    @GET("v1/banner/banner_renbevan_main/list")
    fun requestRenbevanMainBanner(@Query("locale") language: String): Flowable<InBannerListResponse>

    /**
     * The middle and upper banners share this path template with requestSpecialBanner and the Waus
     * banners. Only the bannerCode and the model the answer is read into differ.
     */
    @GET("v1/banner/{bannerCode}/list")
    fun requestMainMiddleBanner(@Path("bannerCode") bannerCode: String, @Query("locale") language: String): Flowable<InMainMiddleBannerListResponse>

    @GET("v1/banner/{bannerCode}/list")
    fun requestMainUpperBanner(@Path("bannerCode") bannerCode: String, @Query("locale") language: String): Flowable<InMainUpperBannerListResponse>

    /**
     * No member id is passed: the call names only the status and the paging by page and size.
     */
    @GET("v1/member/coupons")
    fun requestMemberCoupons(
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("locale") language: String,
        @Query("currency") currency: String,
        @Query("size") size: Int
    ): Flowable<CouponsResponse>

    /**
     * Gets the coupon amount for one code on one order. All five values are required Strings, and
     * environment is sent as given.
     */
    @GET("v1/order/{orderNumber}/coupon/amount")
    fun requestOrderCouponAmount(
        @Path("orderNumber") orderNumber: String,
        @Query("code") code: String,
        @Query("locale") language: String,
        @Query("currency") currency: String,
        @Query("environment") environment: String
    ): Flowable<CouponAmountResponse>

    /**
     * Lists the coupons under an order, with the same status and paging queries as
     * requestMemberCoupons.
     */
    @GET("v1/order/{orderNumber}/coupons")
    fun requestOrderCoupons(
        @Path("orderNumber") orderNumber: String,
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("locale") language: String,
        @Query("currency") currency: String,
        @Query("size") size: Int
    ): Flowable<CouponsResponse>

    /**
     * Carries the order goods index in the path, the locale in the query and the refund details in
     * the JSON body. The answer is untyped (BaseResponseModel of Any).
     */
    @POST("v1/refund/{orderGoodsIdx}")
    fun requestRefundOrderGoods(
        @Path("orderGoodsIdx") orderGoodsIdx: Long,
        @Query("locale") language: String,
        @Body body: JsonObject
    ): Flowable<BaseResponseModel<Any>>

    /**
     * The three rental car banners use fixed codes. The contents and info banners are read into
     * their own rental car models rather than InBannerListResponse.
     */
    @GET("v1/banner/banner_rental_car_main/list")
    fun requestRentalCarMainBanner(@Query("locale") language: String): Flowable<InBannerListResponse>

    @GET("v1/banner/banner_rental_car_main_contents/list")
    fun requestRentalCarMainContentsBanner(@Query("locale") language: String): Flowable<RentalCarContentsBannerListResponse>

    @GET("v1/banner/banner_rental_car_main_info/list")
    fun requestRentalCarMainInfoBanner(@Query("locale") language: String): Flowable<RentalCarInfoBannerListResponse>

    @GET("v1/banner/{bannerCode}/list")
    fun requestSpecialBanner(@Path("bannerCode") bannerCode: String, @Query("locale") language: String): Flowable<InBannerListResponse>

    @GET("v1/special/{filterCode}/page/categories")
    fun requestSpecialFilter(@Path("filterCode") filterCode: String, @Query("locale") language: String): Flowable<InSpecialCategoriesResponse>

    /**
     * Goods and accommodations have separate wish lists. Adding one POSTs a JSON body, while
     * removing one (requestToRemoveWishList and its accommodation twin) DELETEs by the id in the
     * path.
     */
    @POST("v1/goods/wish")
    fun requestToAddWishList(@Body body: JsonObject): Flowable<SimpleResponse>

    @POST("v1/accommodation/wish")
    fun requestToAddWishListByAccommodation(@Body body: JsonObject): Flowable<SimpleResponse>

    /**
     * The multipart body is sent as the caller built it, content type included, because the method
     * is not annotated as multipart. The caller therefore picks the multipart type; the builder's
     * default is mixed, not form data. The answer is untyped.
     */
    @POST("v1/profile/image")
    fun requestToUploadProfileImage(@Body body: MultipartBody): Flowable<Any>

    /**
     * Comment images are uploaded the same way as the profile image, but the answer is read as
     * InUploadFileSuccessResponse.
     */
    @POST("v1/comment/images")
    fun requestUploadFile(@Body body: MultipartBody): Flowable<InUploadFileSuccessResponse>

    /**
     * Both Waus banners call the value "code" in Kotlin but fill the same {bannerCode} segment as
     * the other banner calls.
     */
    @GET("v1/banner/{bannerCode}/list")
    fun requestWausAccommodationsBanner(@Path("bannerCode") code: String, @Query("locale") language: String): Flowable<InBannerListResponse>

    @GET("v1/banner/{bannerCode}/list")
    fun requestWausMainBanner(@Path("bannerCode") code: String, @Query("locale") language: String): Flowable<InBannerListResponse>

    /**
     * Takes no parameters, not even the locale, and returns the same MemberResponse model as
     * requestToUpdateMemberInfo.
     */
    @GET("v1/member/info")
    fun requestMemberInfo(): Flowable<MemberResponse>

    /**
     * Gets the goods near one goods, with size sent as a query. As in requestAreaPopularGoods,
     * currency comes before locale in the parameters.
     */
    @GET("v1/goods/{goodId}/nears")
    fun requestNearGoodList(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") language: String,
        @Query("size") size: Int
    ): Flowable<InGoodListResponse>

    /**
     * Searches by title, one page at a time. A null areaId drops that query from the URL.
     */
    @GET("v1/goods/by/title")
    fun requestSearchGoods(
        @Query("title") title: String,
        @Query("page") page: Int,
        @Query("areaId") areaId: Long?,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InSearchGoodsResponse>

    /**
     * The best goods and top goods calls take the same optional areaId, and null leaves it out of
     * the URL. They read into different models: InSearchPopularGoodsResponse and
     * InSearchGoodsResponse.
     */
    @GET("v1/area/best/goods")
    fun requestSearchPopularGoods(
        @Query("areaId") areaId: Long?,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InSearchPopularGoodsResponse>

    @GET("v1/area/top/goods")
    fun requestSearchRecommendGoods(
        @Query("areaId") areaId: Long?,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InSearchGoodsResponse>

    /**
     * Activity cart items are sent as one JSON object, while requestAddRenbevanInCart sends a JSON
     * array. Each call therefore needs its own body builder.
     */
    @POST("v1/cart/item/for/activity")
    fun requestAddActivityInCart(@Body body: JsonObject): Flowable<ActivityCartResponse>

    @POST("v1/renbevan/carts")
    fun requestAddRenbevanInCart(@Body body: JsonArray): Flowable<RenbevanCartResponse>

    @GET("v1/area/{areaId}/category/top3")
    fun requestAreaCategoryTop3Goods(
        @Path("areaId") areaId: Long,
        @Query("currency") currency: String,
        @Query("locale") language: String
    ): Flowable<InAreaCategoryTop3Response>

    @GET("v1/area/{areaId}/detail")
    fun requestAreaInfo(
        @Path("areaId") areaId: Long,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InAreaResponseModel>

    @GET("v1/area/{areaId}/magazines")
    fun requestAreaMagazineList(@Path("areaId") areaId: Long, @Query("locale") language: String): Flowable<InMagazineListResponse>

    /**
     * Takes a goods id, not an area id, and calls the similar goods path v1/similar/{goodId}/goods
     * with size as a query.
     */
    @GET("v1/similar/{goodId}/goods")
    fun requestAreaPopularGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") language: String,
        @Query("size") size: Int
    ): Flowable<InGoodListResponse>

    @GET("v1/area/{areaId}/sections")
    fun requestAreaSection(
        @Path("areaId") areaId: Long,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InSectionResponse>

    /**
     * Gets an area's themes. Here size comes before locale, and no currency is sent.
     */
    @GET("v1/area/{areaId}/themes")
    fun requestAreaThemes(
        @Path("areaId") areaId: Long,
        @Query("size") size: Int,
        @Query("locale") language: String
    ): Flowable<ThemesResponse>

    /**
     * Blind and report both POST to the comment's own path with no body; the comment id alone
     * makes up the request.
     */
    @POST("v1/comments/{commentId}/blind")
    fun requestBlindComment(@Path("commentId") commentId: Long): Flowable<GoodsCommentReportAndBlindResponse>

    @GET("v1/carts")
    fun requestCartList(@Query("locale") language: String, @Query("currency") currency: String): Flowable<CartListResponse>

    /**
     * Every comment call below fills a {subject} path segment from a String the caller passes.
     * Retrofit URL-encodes it but otherwise sends it as given.
     */
    @GET("v1/written/{subject}/comment")
    fun requestCommentDetail(
        @Path("subject") subject: String,
        @Query("commentId") commentId: Long,
        @Query("locale") language: String
    ): Flowable<InReviewDetailResponse>

    /**
     * Both ids are queries. The wire name is orderGoodIdx here, while the refund call's path
     * segment is orderGoodsIdx, so the exact spelling matters.
     */
    @GET("v1/comment/{subject}/write/detail")
    fun requestCommentDetailRate(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("orderGoodIdx") orderGoodIdx: Long,
        @Query("locale") language: String
    ): Flowable<InReviewDetailRateResponse>

    /**
     * A PUT whose whole request is in the path and query. The like state is sent as isLiked=true
     * or isLiked=false, with no body.
     */
    @PUT("v1/comment/{subject}/like")
    fun requestCommentLikes(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("commentId") commentId: Long,
        @Query("isLiked") isLiked: Boolean
    ): Flowable<InCommentLikeResultResponse>

    @GET("v1/comment/{subject}/photos")
    fun requestCommentPhotos(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") language: String
    ): Flowable<InReviewPhotosResponse>

    /**
     * sortKey is sent as given. page has no size beside it, unlike requestCommentPhotos.
     */
    @GET("v1/comments/{subject}")
    fun requestComments(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("sortKey") sortKey: String,
        @Query("page") page: Int,
        @Query("locale") language: String
    ): Flowable<InCommentsResponse>

    @GET("v1/comment/{subject}/detail")
    fun requestCommentsDetailItem(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("locale") language: String
    ): Flowable<InGoodCommentDetailItemResponse>

    @GET("v1/continents")
    fun requestContinents(@Query("locale") language: String): Flowable<InContinentResponse>

    /**
     * Posts the JSON body to the cart order path and answers with OrderNumberResponse.
     * requestOrders posts to a separate activity order path and has its own response model.
     */
    @POST("v1/cart/order")
    fun requestCreateOrdersByCart(@Body body: JsonObject): Flowable<OrderNumberResponse>

    /**
     * Delete and edit use the same path as posting a comment, with the comment id as a query. The
     * delete answer is untyped.
     */
    @DELETE("v1/comment/{subject}")
    fun requestDeleteComment(@Path("subject") subject: String, @Query("commentId") commentId: Long): Flowable<Any>

    @PUT("v1/comment/{subject}")
    fun requestEditComment(
        @Path("subject") subject: String,
        @Query("commentId") commentId: Long,
        @Body modelJsonObject: JsonObject
    ): Flowable<InPostCommentSuccessResponse>

    @GET("v1/event/page")
    fun requestEvent(@Query("code") code: String, @Query("locale") language: String): Flowable<InEventPageResponseModel>

    /**
     * Card and detail call different paths for the same goods and take locale and currency in
     * opposite order, which the compiler will not catch.
     */
    @GET("v1/goods/{goodId}")
    fun requestGoodCard(
        @Path("goodId") goodId: Long,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InGoodCardResponse>

    @GET("v1/goods/{goodId}/detail")
    fun requestGoodDetail(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") language: String
    ): Flowable<InGoodDetailResponse>

    /**
     * Both dates are Strings sent as given, so getting their format right is up to the caller. The
     * date call below takes a single selectedDate instead.
     */
    @GET("v1/activity/{goodId}/calendar")
    fun requestGoodsCalendar(
        @Path("goodId") goodId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<GoodsCalendarResponse>

    @GET("v1/activity/{goodId}/calendar/date")
    fun requestGoodsCalendarDetail(
        @Path("goodId") goodId: Long,
        @Query("selectedDate") selectedDate: String,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<GoodsCalendarDetailResponse>

    /**
     * lat and lng are Strings, so the caller decides their text and precision; page pages through
     * the results.
     */
    @GET("v1/nearby/goods")
    fun requestGpsGoodList(
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("page") page: Int,
        @Query("currency") currency: String,
        @Query("locale") language: String
    ): Flowable<InGoodListResponse>

    @GET("v1/renbevan/sections")
    fun requestRenbevanSection(@Query("locale") language: String, @Query("currency") currency: String): Flowable<InSectionResponse>

    /**
     * Takes only the station code; no locale is sent.
     */
    @GET("v1/renbevan/{stationCode}/stations/area")
    fun requestRenbevanStationsArea(@Path("stationCode") stationCode: String): Flowable<RenbevanStationsAreaResponse>

    @GET("v1/magazine/{magazineId}/detail")
    fun requestMagazineDetail(@Path("magazineId") magazineId: Long, @Query("locale") language: String): Flowable<InMagazineDetailResponse>

    @GET("v1/magazine/{areaId}/info")
    fun requestMagazineInfo(@Path("areaId") areaId: Long, @Query("locale") language: String): Flowable<InMagazineInfoResponse>

    /**
     * A null categoryId leaves the category query out of the URL.
     */
    @GET("v1/magazines/{areaId}")
    fun requestMagazineList(
        @Path("areaId") areaId: Long,
        @Query("categoryId") categoryId: Long?,
        @Query("page") page: Int,
        @Query("locale") language: String
    ): Flowable<InMagazineListResponse>

    @GET("v1/magazine/popular/areas")
    fun requestMagazinePopularAreas(@Query("locale") language: String): Flowable<InMagazinePopularAreasResponse>

    @GET("v1/popular/areas")
    fun requestMainPopularAreas(@Query("locale") language: String): Flowable<InMainPopularAreaResponse>

    @GET("v1/recommended/goods")
    fun requestMainRecommendGoods(@Query("locale") language: String, @Query("currency") currency: String): Flowable<InMainRecommendGoodsResponse>

    /**
     * The main, Renbevan, special and Waus sections all answer in InSectionResponse. The special
     * and Waus calls add a code segment to the path.
     */
    @GET("v1/main/sections")
    fun requestMainSection(@Query("locale") language: String, @Query("currency") currency: String): Flowable<InSectionResponse>

    @GET("v1/themes")
    fun requestMainThemes(@Query("locale") language: String): Flowable<ThemesResponse>

    @GET("v1/member/orders/{orderGoodIdx}")
    fun requestMemberOrderDetail(@Path("orderGoodIdx") orderGoodIdx: Long, @Query("locale") language: String): Flowable<MemberOrderDetailResponse>

    /**
     * The parameter is named locale here, not language, but the wire name is the same. sort and
     * direction are sent as given, and the answer comes in the generic BaseListResponseModel
     * wrapper.
     */
    @GET("v1/order/goods/list")
    fun requestMemberOrderGoods(
        @Query("locale") locale: String,
        @Query("statusType") statusType: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: String
    ): Flowable<BaseListResponseModel<OrderGoodsListDTO>>

    /**
     * Reads the detail into the generic BaseResponseModel wrapper, unlike
     * requestMemberOrderDetail, which uses its own MemberOrderDetailResponse.
     */
    @GET("v1/order/{orderGoodsId}/goods/detail")
    fun requestMemberOrderGoodsDetail(
        @Path("orderGoodsId") orderGoodsId: Long,
        @Query("locale") locale: String
    ): Flowable<BaseResponseModel<OrderGoodsDetailDTO>>

    @GET("v1/member/orders")
    fun requestMemberOrders(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") language: String
    ): Flowable<MemberOrdersResponse>

    @GET("v1/member/points")
    fun requestMemberPoints(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<MemberPointResponse>

    /**
     * The two balance calls differ only in path and model, and each takes just the currency.
     */
    @GET("v1/member/points/balance")
    fun requestMemberPointsBalance(@Query("currency") currency: String): Flowable<MemberPointsBalanceResponse>

    @GET("v1/member/points/balance/by/currency")
    fun requestMemberPointsBalanceByPayment(@Query("currency") currency: String): Flowable<MemberPointsBalanceByPaymentResponse>

    /**
     * All ids travel as one String in goodsIds, so the caller joins them and chooses the
     * separator.
     */
    @GET("v1/goods/by/ids")
    fun requestMultipleGoods(
        @Query("goodsIds") goodsIds: String,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InMultipleGoodsResponse>

    @GET("v1/my/reviews")
    fun requestMyReviews(@Query("page") page: Int, @Query("locale") language: String): Flowable<MyReviewsResponse>

    /**
     * Sends only the order number in the path, and the answer is untyped.
     */
    @GET("v1/order/{orderNumber}/available")
    fun requestOrderAvailable(@Path("orderNumber") orderNumber: String): Flowable<Any>

    @GET("v1/order/{orderNumber}/detail")
    fun requestOrderDetail(
        @Path("orderNumber") orderNumber: String,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<OrderDetailResponse>

    /**
     * Places a direct activity order: the JSON body goes in and OrdersRequestResponse comes out,
     * unlike the cart path's OrderNumberResponse.
     */
    @POST("v1/activity/order")
    fun requestOrders(@Body body: JsonObject): Flowable<OrdersRequestResponse>

    /**
     * An order's user info is read here and written by requestUpdateOrdersUserInfo, which PUTs a
     * JSON body to the order's info path.
     */
    @GET("v1/orders/{orderNumber}/user/info")
    fun requestOrdersUserInfo(@Path("orderNumber") orderNumber: String, @Query("locale") language: String): Flowable<OrdersUserInfoResponse>

    @GET("v1/payment/{bookingNumber}/method")
    fun requestPaymentMethodAvailable(@Path("bookingNumber") bookingNumber: String): Flowable<PaymentMethodResponse>

    /**
     * Pairs with requestVerifyPhoneNumber. Both POST a JSON body under v1/phone/auth: this one to
     * request and that one to verify, and the verify answer is untyped.
     */
    @POST("v1/phone/auth/request")
    fun requestPhoneNumberAuth(@Body body: JsonObject): Flowable<PhoneAuthResponse>

    /**
     * The content id is a query and the comment itself is the JSON body. requestEditComment
     * answers in the same InPostCommentSuccessResponse.
     */
    @POST("v1/comment/{subject}")
    fun requestPostComment(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Body body: JsonObject
    ): Flowable<InPostCommentSuccessResponse>

    @GET("v1/goods/{goodId}/suggestions")
    fun requestRelatedGoods(
        @Path("goodId") goodId: Long,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InGoodListResponse>

    @POST("v1/comments/{commentId}/report")
    fun requestReportComment(@Path("commentId") commentId: Long): Flowable<GoodsCommentReportAndBlindResponse>

    @GET("v1/search/keyword")
    fun requestSearchKeywords(@Query("keyword") keyword: String, @Query("locale") language: String): Flowable<InSearchKeywordsResponse>

    @GET("v1/search/areas")
    fun requestSearchPopularAreas(@Query("locale") language: String): Flowable<InSearchPopularAreasResponse>

    /**
     * specialIds and keyword drop out of the URL when null; all the other values, size included,
     * are always sent.
     */
    @GET("v1/special/{specialCode}/goods")
    fun requestSpecialGoods(
        @Path("specialCode") specialCode: String,
        @Query("sortKey") sortKey: String,
        @Query("specialIds") specialIds: String?,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("locale") language: String,
        @Query("currency") currency: String,
        @Query("size") size: Int
    ): Flowable<InGoodsResponse>

    @GET("v1/goods/{goodSectionCode}/sections")
    fun requestSpecialSection(
        @Path("goodSectionCode") goodSectionCode: String,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InSectionResponse>

    @GET("v1/theme/{themeId}/detail")
    fun requestThemeDetail(
        @Path("themeId") themeId: Long,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<ThemeDetailResponse>

    /**
     * Retrofit adds one cartIds query for each element of the list, as in cartIds=1&cartIds=2. An
     * empty list sends no cartIds at all.
     */
    @DELETE("v1/cart/items")
    fun requestToDeleteCartList(@Query("cartIds") cartIds: List<Long>): Flowable<Any>

    @DELETE("v1/goods/{goodId}/wish")
    fun requestToRemoveWishList(@Path("goodId") goodId: Long): Flowable<SimpleResponse>

    @DELETE("v1/accommodation/{accommodationId}/wish")
    fun requestToRemoveWishListByAccommodation(@Path("accommodationId") accommodationId: Long): Flowable<SimpleResponse>

    @PUT("v1/member")
    fun requestToUpdateMemberInfo(@Body body: JsonObject): Flowable<MemberResponse>

    @PUT("v1/order/{orderNumber}/info")
    fun requestUpdateOrdersUserInfo(@Path("orderNumber") orderNumber: String, @Body body: JsonObject): Flowable<Any>

    @POST("v1/phone/auth/verify")
    fun requestVerifyPhoneNumber(@Body body: JsonObject): Flowable<Any>

    /**
     * All three identifiers go as queries, and the voucher arrives in the generic
     * BaseResponseModel wrapper.
     */
    @GET("v1/voucher/mobile")
    fun requestVoucherMobile(
        @Query("orderNumber") orderNumber: String,
        @Query("orderGoodsId") orderGoodsId: Long,
        @Query("goodsId") goodsId: Long
    ): Flowable<BaseResponseModel<VoucherDetailResponse>>

    /**
     * The goods id is an Int here, while every other call with a goodId path takes a Long, so
     * callers holding a Long must convert it.
     */
    @GET("v1/goods/{goodId}/originals/banner")
    fun requestWaugOriginalsBanner(@Path("goodId") goodId: Int, @Query("locale") language: String): Flowable<WaugOriginalsBannerResponse>

    @GET("v1/waus/{code}/sections")
    fun requestWausSection(
        @Path("code") code: String,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InSectionResponse>

    /**
     * The goods wish list pages through v1/goods/by/page, and the accommodation wish list below
     * pages through v1/accommodations; each has its own response model.
     */
    @GET("v1/goods/by/page")
    fun requestWishList(
        @Query("page") page: Int,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<InGoodsResponse>

    @GET("v1/accommodations")
    fun requestWishListByAccommodation(
        @Query("page") page: Int,
        @Query("locale") language: String,
        @Query("currency") currency: String
    ): Flowable<WAccommodationsResponse>

    /**
     * Wrapped in Response, so the Flowable emits the HTTP response itself, status included, even
     * when it is not a success. The Unit body is not read for data.
     */
    @DELETE("v1/member")
    fun requestWithdrawMember(): Flowable<Response<Unit>>

    /**
     * Pages with page and locale only and reads into CommentableOrderGoodsResponse;
     * requestMyReviews above takes the same two queries.
     */
    @GET("v1/commentable/orders")
    fun requestWritableReviews(@Query("page") page: Int, @Query("locale") language: String): Flowable<CommentableOrderGoodsResponse>
}

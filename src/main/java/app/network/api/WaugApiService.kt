/*
 * Declares the Retrofit endpoints that the repository layer calls. Retrofit builds one
 * implementation of this interface, and each suspend method issues one HTTP request and returns
 * once the response is converted. Path and query values come from the annotated parameters: a null
 * @Query argument is dropped from the URL, a List argument repeats its key once per element, and
 * @Path values are URL-encoded. The Authorization value is sent exactly as the caller passes it,
 * so callers supply the full header text. Several paths are declared more than once with different
 * result types, so the method chosen decides how the same response is read.
 */
package app.network.api

import app.booking.model.LoginProvider
import kr.co.belrato.core.model.body.activities.AddActivityInCartParameter
import kr.co.belrato.core.model.body.activities.OrdersCombinationRequestParameter
import kr.co.belrato.core.model.body.activities.OrdersRequestParameter
import kr.co.belrato.core.model.body.affiliate.AffiliateCompletePaymentBody
import kr.co.belrato.core.model.body.cart.CartOrderParameter
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.body.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.model.body.members.IssueEmailAuthCodeBody
import kr.co.belrato.core.model.body.members.ResetPasswordBody
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.body.members.UpdateMemberLocaleCodeBody
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter
import kr.co.belrato.core.model.body.outlink.UpdateOutLinkCountBody
import kr.co.belrato.core.model.body.reCaptcha.ReCaptchaAssessment
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.areas.AreaBestSellerDTO
import kr.co.belrato.core.model.dto.main.goodsMap.GoodsMapDTO
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO
import kr.co.belrato.core.model.dto.banners.BannersDTO
import kr.co.belrato.core.model.dto.continents.ContinentDTO
import kr.co.belrato.core.model.dto.marketings.MarketingAreaDTO
import kr.co.belrato.core.model.dto.main.MainDTO
import kr.co.belrato.core.model.dto.main.popular.PopularAreaDTO
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.core.model.dto.collections.CollectionActivityDTO
import kr.co.belrato.core.model.dto.collections.CollectionMagazineDTO
import kr.co.belrato.core.model.dto.members.AuthValidLimitTimeDTO
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.body.ota.renbevan.RenbevanParameter
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanStationsAreaDTO
import kr.co.belrato.core.model.dto.members.MemberReCaptchaAssessmentDTO
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO
import kr.co.belrato.core.model.dto.members.points.MemberPointDTO
import kr.co.belrato.core.model.dto.splash.SplashContentDto
import kr.co.belrato.core.model.firebase.remoteConfig.WaugMainPopupDTO
import kr.co.belrato.core.model.response.ResponseDTO
import kr.co.belrato.core.model.dto.categories.ContinentsByCategoryIdDTO
import okhttp3.MultipartBody
import result.ApiResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The suspending main API that WaugRepository (InternalRepository) calls, read with Moshi.
 * Methods returning [ApiResult] never throw for a failed call: ApiResultCallAdapterFactory turns
 * an HTTP error into HttpError (parsed error body, status code) and any other failure into
 * HttpError with code 0. Methods returning [ResponseDTO] throw (HttpException, IOException).
 * Paths: see target/coord/data-endpoints.txt. A path starting with "/" is the same call as in
 * api.AuthRepository (the app's main API) and resolves against the host root of the base URL.
 */
interface WaugApiService {
    /**
     * The relative path resolves under the base URL's path. The data is untyped, so Moshi's
     * adapter for Any reads it as maps, lists, strings, doubles and booleans; a JSON number 7
     * arrives as 7.0. The same applies to every ResponseDTO<Any> below.
     */
    @GET("v1/category/children")
    suspend fun fetchCategoryChildren(
        @Query("parentId") parentId: Long,
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Sends the Authorization value with a GET of /v3/main/splash-content at the host root and
     * reads the data as a SplashContentDto.
     */
    @GET("/v3/main/splash-content")
    suspend fun fetchMemberProfile(
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<SplashContentDto>>

    /**
     * Takes no Authorization parameter. locale and size are required Kotlin arguments, so both
     * always appear in the query.
     */
    @GET("v1/special/categories")
    suspend fun fetchSpecialCategories(
        @Query("locale") locale: String,
        @Query("size") size: Int,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * subjectId goes out under the key goodsId and is left out when null. type is sent as sortKey.
     * The page of comments is read into CommentsDTO.
     */
    @GET("/v1/comments")
    suspend fun fetchAllComments(
        @Query("subject") subjectName: String,
        @Query("goodsId") subjectId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sortKey") type: String,
    ): ResponseDTO<kr.co.belrato.core.model.dto.comments.CommentsDTO>

    /** One page of the magazines of area [areaId], narrowed to category [categoryId] (null: all). */
    @GET("v1/magazines")
    suspend fun fetchAreaMagazines(
        @Query("areaId") areaId: Long,
        @Query("categoryId") categoryId: Long?,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<List<kr.co.belrato.core.model.dto.magezines.MagazineDTO>>

    /** One magazine: its text and images, its area, and the activities and stays it features. */
    @GET("v1/magazine/{magazineId}/detail")
    suspend fun fetchMagazineDetail(
        @Path("magazineId") magazineId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.magezines.MagazineDetailDTO>>

    /** The categories (a tree) a special page filter [filterCode] offers. */
    @GET("v1/special/{filterCode}/page/categories")
    suspend fun fetchSpecialPageCategories(
        @Path("filterCode") filterCode: String,
        @Query("locale") locale: String,
    ): ResponseDTO<kr.co.belrato.core.model.dto.specials.SpecialPageCategoriesDTO>

    /**
     * A null parentId drops that key, leaving countryId, page and size as the query.
     */
    @GET("v1/events")
    suspend fun fetchEvents(
        @Query("countryId") countryId: Long,
        @Query("parentId") parentId: Long?,
        @Header("Authorization") accessToken: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<Any>

    /**
     * codes is a single String, so a caller with several codes joins them before the call. A null
     * startDate, endDate or language is omitted from the query.
     */
    @GET("v1/goods/information")
    suspend fun fetchGoodsInformation(
        @Query("codes") codes: String,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("language") language: String?,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The query keys are in snake case and match the parameter names. A null start or end date is
     * left out of the URL.
     */
    @GET("v1/schedule/ticket/prices")
    suspend fun fetchScheduleTicketPrices(
        @Query("schedule_id") schedule_id: Long,
        @Query("schedule_start_date") schedule_start_date: String?,
        @Query("schedule_end_date") schedule_end_date: String?,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<Any>

    /**
     * Reads one page of GoodsDTO for special code code, ordered by goods_sort. value and
     * display_period are optional and disappear from the URL when null.
     */
    @GET("v1/special/goods")
    suspend fun fetchSpecialGoods(
        @Query("code") code: String,
        @Query("goods_sort") goods_sort: String,
        @Query("value") value: String?,
        @Query("display_period") display_period: String?,
        @Query("size") size: Int,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("page") page: Int,
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * Takes no Authorization parameter. category, tag and queryText are each omitted when null, so
     * a call with all three null sends only code, page and size.
     */
    @GET("v1/search/activities")
    suspend fun searchActivities(
        @Query("code") code: String,
        @Query("category") category: String?,
        @Query("tag") tag: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("queryText") queryText: String?,
    ): ResponseDTO<Any>

    /**
     * GETs the member record at the host root with the given Authorization value and reads it as
     * MemberDTO.
     */
    @GET("/v1/member")
    suspend fun fetchEntryWaug(
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<MemberDTO>>

    /**
     * bannerCode is URL-encoded into the path, so a code containing a slash or a space cannot add
     * path segments.
     */
    @GET("/v1/banners/{bannerCode}")
    suspend fun fetchBanner(
        @Path("bannerCode") bannerCode: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<BannersDTO>>

    /**
     * The trailing slash is part of the request path, so the URL ends with the theme id followed
     * by a slash. locale and currency both go in the query.
     */
    @GET("/v2/themes/{themeId}/")
    suspend fun fetchThemeDetail(
        @Path("themeId") themeId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.themes.ThemeDetailDTO>>

    /**
     * Untyped category data for the given locale and Authorization value.
     */
    @GET("v1/all/categories")
    suspend fun fetchAllCategories(
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The two flag parameters are Strings with a Yn suffix and are sent as given. The result is
     * one page of VoucherByActivityDTO.
     */
    @GET("v1/vouchers/by/activity")
    suspend fun fetchVouchersByActivity(
        @Header("Authorization") accessToken: String,
        @Query("magazineType") magazineType: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("allCountryYn") allCountryYn: String,
        @Query("participateYn") participateYn: String,
    ): ResponseDTO<List<kr.co.belrato.core.model.dto.members.orderGoods.VoucherByActivityDTO>>

    /** The activity order history; a null startDate or endDate leaves that end of the range open. */
    @GET("/v2/order-goods")
    suspend fun fetchOrderGoodsHistory(
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("statusType") statusType: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
    ): ResponseDTO<List<kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryByActivityDTO>>

    /**
     * A null countryId is dropped, leaving suggestionText, page and size as the filter.
     */
    @GET("v1/comment/photos")
    suspend fun fetchCommentPhotos(
        @Query("suggestionText") suggestionText: String,
        @Query("countryId") countryId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<Any>

    /**
     * The page number comes before the Authorization value in the argument list, so positional
     * callers must keep that order.
     */
    @GET("/v2/member/comments")
    suspend fun fetchMyComments(
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String,
        @Query("size") size: Int,
    ): ResponseDTO<Any>

    /**
     * Reads its data as WaugMainPopupDTO, the same type fetchPolicy returns.
     */
    @GET("v1/quick/menu")
    suspend fun fetchQuickMenu(
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<WaugMainPopupDTO>>

    /** The banners of one banner group (id), as the promotions screen lists them. */
    @GET("v1/magazine")
    suspend fun fetchMagazine(
        @Query("id") id: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<MainDTO.SectionBanners.SectionBanner>>>

    /**
     * magazineIds is one query value, so several ids must already be joined into a single string.
     * In contrast, fetchCouponsFiltered takes Lists and repeats their keys.
     */
    @GET("/v1/collections/magazines")
    suspend fun fetchMagazines(
        @Query("ids") magazineIds: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<List<CollectionMagazineDTO>>>

    /**
     * Same shape as fetchMagazines: one ids string in, a list of CollectionActivityDTO out.
     */
    @GET("/v1/collections/activities")
    suspend fun fetchActivities(
        @Query("ids") activityIds: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<List<CollectionActivityDTO>>>

    /**
     * refundYn is an Int, so the flag goes out as a number, for example refundYn=0.
     */
    @GET("v1/orders/by/status")
    suspend fun fetchOrdersByStatus(
        @Header("Authorization") accessToken: String,
        @Query("statusType") statusType: String,
        @Query("refundYn") refundYn: Int,
        @Query("page") page: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * A MultipartBody is already a RequestBody, so Retrofit sends it without the Moshi converter,
     * keeping the multipart content type and boundary the body carries.
     */
    @POST("v1/upload/comment/photo")
    suspend fun uploadCommentPhoto(
        @Body body: MultipartBody,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * subject and orderGoodsId travel in the query while the review itself is the JSON body. The
     * method takes no Authorization parameter.
     */
    @POST("/v1/comments")
    suspend fun uploadComment(
        @Query("subject") subject: String,
        @Query("orderGoodsId") orderGoodsId: Long,
        @Body body: UploadCommentBody.Write,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Edits comment id with a PUT on the path that deleteComment, reportComment, blindComment and
     * updateCommentLike build on. The body type here is Edit, not Write.
     */
    @PUT("/v1/comments/{commentId}")
    suspend fun updateComment(
        @Path("commentId") id: Long,
        @Query("subject") subject: String,
        @Body body: UploadCommentBody.Edit,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * One keyword in the query; the result is untyped.
     */
    @GET("/v1/search/keyword")
    suspend fun searchKeyword(
        @Query("keyword") keyword: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The page number is passed in the parameter named direction, and the coupon status in the one
     * named orderStatusName. The annotation keys are what reach the server. The data list itself
     * is nullable, so callers need a fallback for a null list.
     */
    @GET("/v1/member/coupon")
    suspend fun fetchMemberCoupons(
        @Query("couponClientStatus") orderStatusName: String,
        @Query("page") direction: Int,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<kr.co.belrato.core.model.dto.members.MemberCouponDTO>?>

    /**
     * The same query as fetchMemberCoupons, narrowed to one order: id fills {orderNumber} and is
     * URL-encoded.
     */
    @GET("/v1/member/coupon/{orderNumber}")
    suspend fun fetchMemberCouponsOfOrder(
        @Path("orderNumber") id: String,
        @Query("couponClientStatus") orderStatusName: String,
        @Query("page") direction: Int,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<kr.co.belrato.core.model.dto.members.MemberCouponDTO>?>

    /**
     * The page number is passed in the parameter named id. The data is a list of MemberPointDTO.
     */
    @GET("/v2/member/points")
    suspend fun fetchMemberPoints(
        @Query("page") id: Int,
        @Query("size") size: Int,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ResponseDTO<List<MemberPointDTO>>

    /**
     * This path has no leading slash, so unlike fetchMemberCoupons it resolves under the base
     * URL's path. The data is read as AreaBestSellerDTO.
     */
    @GET("v1/member/coupon")
    suspend fun fetchMemberCoupon(
        @Query("id") id: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<AreaBestSellerDTO>>

    /**
     * Takes no arguments, so it sends neither an Authorization value nor a locale.
     */
    @GET("v1/home/feed")
    suspend fun fetchHomeFeed(
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The whole cart for the given Authorization value, read as a list of CartDTO.
     */
    @GET("/v2/member/cart")
    suspend fun fetchAllCartItem(
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<CartDTO>>>

    /**
     * The item to add is the JSON body built from AddActivityInCartParameter; locale travels in
     * the query.
     */
    @POST("/v2/member/activity/cart")
    suspend fun addActivityInCart(
        @Body body: AddActivityInCartParameter,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /** Puts the chosen Renbevan train legs (one request body per leg) into the member's cart. */
    @POST("/v2/member/renbevan/cart")
    suspend fun addRenbevanCartItems(
        @Body body: List<RenbevanParameter>,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<List<CartDTO>>>

    /**
     * The List query repeats its key, so ids 3 and 7 give cartIds=3&cartIds=7. An empty list adds
     * no cartIds key at all. This DELETE carries no body.
     */
    @DELETE("/v2/member/cart")
    suspend fun deleteCartItems(
        @Query("cartIds") body: List<Long>,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * orderNumber is a Long here, while the other order calls in this interface take it as a
     * String.
     */
    @GET("v1/cart/count")
    suspend fun fetchCartCount(
        @Query("orderNumber") orderNumber: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Posts the cart order as JSON and reads back an OrderNumberDTO.
     */
    @POST("/v2/orders/cart/request")
    suspend fun createCartOrder(
        @Body cartOrderParameter: CartOrderParameter,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.v2.cart.OrderNumberDTO>>

    /**
     * The orderNumber String is sent as a query value; the result is untyped.
     */
    @GET("v1/order/tracking")
    suspend fun fetchOrderTracking(
        @Query("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    @GET("v1/order/identify")
    suspend fun fetchOrderIdentify(
        @Query("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Posts a single order. The result is read as OrdersRequestDataDTO, the same type
     * createCombinationOrder returns.
     */
    @POST("/v1/orders/request")
    suspend fun createOrder(
        @Body body: OrdersRequestParameter,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.v1.OrdersRequestDataDTO>>

    /**
     * Differs from createOrder only in body type and path; the result type is the same.
     */
    @POST("/v1/orders/combination/request")
    suspend fun createCombinationOrder(
        @Body body: OrdersCombinationRequestParameter,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.v1.OrdersRequestDataDTO>>

    /**
     * A POST with only query values, so Retrofit sends an empty body. A null partnerCode is
     * dropped from the query.
     */
    @POST("v1/out/link/waug")
    suspend fun outLinkWaug(
        @Query("outLinkToken") outLinkToken: String,
        @Query("orderNumber") orderNumber: String,
        @Query("partnerCode") partnerCode: String?,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Takes no Authorization parameter; the affiliate payment body is the whole request.
     */
    @POST("/v1/orders/info/affiliate")
    suspend fun completeAffiliatePayment(
        @Body body: AffiliateCompletePaymentBody,
    ): ResponseDTO<Any>

    /**
     * orderNumber fills the path, platform is sent under the key deviceType, and the parameter
     * named provider is the JSON body.
     */
    @POST("/v1/member/marketing/airbridge/{orderNumber}")
    suspend fun sendAirBridgePaymentSuccess(
        @Path("orderNumber") orderNumber: String,
        @Query("deviceType") platform: String,
        @Body provider: MarketingAirBridgePaymentSuccessBody,
    ): ResponseDTO<Any>

    /**
     * The outlink count update is the JSON body, with no Authorization parameter.
     */
    @POST("/v1/orders/update-outlink-count")
    suspend fun updateOutLinkCount(
        @Body body: UpdateOutLinkCountBody,
    ): ResponseDTO<Any>

    /**
     * orderGoodsCarId fills {orderGoodsIdx}. The refund reason is a query value, so it is
     * URL-encoded into the address rather than sent as a body.
     */
    @POST("/v1/refund/order-goods/{orderGoodsIdx}")
    suspend fun refundOrderGoods(
        @Path("orderGoodsIdx") orderGoodsCarId: Long,
        @Query("refundReason") refundReason: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Untyped order summary for orderNumber.
     */
    @GET("v1/order/summary")
    suspend fun fetchOrderSummary(
        @Query("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Reads the order as OrderDetailDTO. fetchOrderDetail, by contrast, reads
     * /v2/orders/{orderNumber} untyped and throws on failure.
     */
    @GET("v1/order/info")
    suspend fun fetchOrderInfo(
        @Query("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO>>

    /**
     * orderNumber is URL-encoded into the path.
     */
    @GET("/v2/orders/{orderNumber}")
    suspend fun fetchOrderDetail(
        @Path("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ResponseDTO<Any>

    /**
     * The same POST and body as getOrdersCombinationPrice, but here the data is left untyped.
     */
    @POST("/v1/orders/combination/price")
    suspend fun fetchCombinationPrice(
        @Body body: OrdersCombinationPriceParameter,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Untyped order status, keyed by orderNumber and locale.
     */
    @GET("v1/order/status")
    suspend fun fetchOrderStatus(
        @Query("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * goodsId is sent as a query value; the result is untyped.
     */
    @GET("v1/alternate")
    suspend fun fetchAlternate(
        @Query("goodsId") goodsId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The order is identified by the Long orderId rather than an order number.
     */
    @GET("v1/order/refund/information")
    suspend fun fetchOrderRefundInformation(
        @Query("orderId") orderId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * orderId fills {areaId}, and the data is read as that area's MarketingAreaDTO.
     */
    @GET("v1/marketing/{areaId}/area")
    suspend fun fetchOrderReturnInformation(
        @Path("areaId") orderId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<MarketingAreaDTO>>

    /**
     * reason travels in the query string, so Retrofit sends an empty POST body.
     */
    @POST("/v1/complaint")
    suspend fun submitComplaint(
        @Query("reason") reason: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Takes no Authorization parameter. A success carries AuthDataDTO.
     */
    @POST("/v1/signUp/email")
    suspend fun signUpWithEmail(
        @Body body: SignUpForEmailBody,
    ): ApiResult<ResponseDTO<AuthDataDTO>>

    /**
     * The same result type as signUpWithEmail; only the path and body type differ.
     */
    @POST("/v1/signIn/email")
    suspend fun signInWithEmail(
        @Body body: SignInForEmailBody,
    ): ApiResult<ResponseDTO<AuthDataDTO>>

    /**
     * email goes in the query with an empty POST body. The reply is read as AuthValidLimitTimeDTO.
     */
    @POST("v1/email/verification")
    suspend fun requestEmailVerification(
        @Query("email") email: String,
    ): ApiResult<ResponseDTO<AuthValidLimitTimeDTO>>

    /**
     * authCode and email are both query values, so the code appears in the request URL.
     */
    @POST("v1/verify/auth/code")
    suspend fun verifyAuthCode(
        @Query("authCode") authCode: String,
        @Query("email") email: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * authType is a LoginProvider turned into a query string with toString() unless a registered
     * converter supplies a string form. registerSnsAccount and signUpWithSns post the same
     * SignUpForSNSBody to different paths.
     */
    @POST("v1/register/sns/account")
    suspend fun registerSnsAccount(
        @Query("authType") authType: LoginProvider,
        @Body body: SignUpForSNSBody,
    ): ApiResult<ResponseDTO<AuthDataDTO>>

    /**
     * Same body, query and result as registerSnsAccount on a different path.
     */
    @POST("v1/sign/up/with/sns")
    suspend fun signUpWithSns(
        @Query("authType") authType: LoginProvider,
        @Body body: SignUpForSNSBody,
    ): ApiResult<ResponseDTO<AuthDataDTO>>

    /**
     * Sends SignInForSNSBody instead of the sign-up body; the result is still AuthDataDTO.
     */
    @POST("v1/link/sns/account")
    suspend fun linkSnsAccount(
        @Query("authType") authType: LoginProvider,
        @Body body: SignInForSNSBody,
    ): ApiResult<ResponseDTO<AuthDataDTO>>

    /**
     * Same arguments as linkSnsAccount on a different path.
     */
    @POST("v1/sign/in/with/sns")
    suspend fun signInWithSns(
        @Query("authType") authType: LoginProvider,
        @Body body: SignInForSNSBody,
    ): ApiResult<ResponseDTO<AuthDataDTO>>

    /**
     * Reads the list of PopularAreaDTO from /v3/main/popular-areas; no Authorization value is
     * sent.
     */
    @GET("/v3/main/popular-areas")
    suspend fun fetchMyInfo(
    ): ApiResult<ResponseDTO<List<PopularAreaDTO>>>

    /**
     * Two updateMember overloads and updateLocaleCode all PUT /v1/member. This one sends an
     * Authorization value and reads the updated MemberDTO. The later overload takes no
     * Authorization value and throws on failure.
     */
    @PUT("/v1/member")
    suspend fun updateMember(
        @Body updateMemberBody: UpdateMemberBody,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<MemberDTO>>

    /**
     * The relative path resolves under the base URL's path; ResetPasswordBody is the JSON body.
     */
    @PUT("v1/change/password")
    suspend fun changePassword(
        @Body body: ResetPasswordBody,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The same PUT as updateMember with a smaller body; the reply's data is untyped.
     */
    @PUT("/v1/member")
    suspend fun updateLocaleCode(
        @Body body: UpdateMemberLocaleCodeBody,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Every value goes in the query. language, platform and device are dropped when null, while
     * token and action are required. The reply is read as MemberReCaptchaAssessmentDTO.
     */
    @POST("v1/verify/token")
    suspend fun verifyToken(
        @Query("token") token: String,
        @Query("language") language: String?,
        @Query("action") action: String,
        @Query("platform") platform: String?,
        @Query("device") device: String?,
    ): ApiResult<ResponseDTO<MemberReCaptchaAssessmentDTO>>

    /**
     * Sends the multipart body as is, takes no Authorization parameter and throws on failure.
     */
    @POST("/v1/member/profileUpload")
    suspend fun uploadProfileImage(
        @Body body: MultipartBody,
    ): ResponseDTO<Any>

    /**
     * codeList is one string, so several codes are joined before the call.
     */
    @GET("v1/goods/list")
    suspend fun fetchGoodsList(
        @Query("codeList") codeList: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * The policy is read as WaugMainPopupDTO, the type fetchQuickMenu also uses.
     */
    @GET("v1/policy")
    suspend fun fetchPolicy(
        @Query("id") id: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<WaugMainPopupDTO>>

    /**
     * Same subject and subjectId query pair as fetchLinkCount.
     */
    @GET("v1/item/detail/common")
    suspend fun fetchItemDetailCommon(
        @Query("subject") subject: String,
        @Query("subjectId") subjectId: Long,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * No Authorization parameter; the result is untyped.
     */
    @GET("v1/link/count")
    suspend fun fetchLinkCount(
        @Query("subject") subject: String,
        @Query("subjectId") subjectId: Long,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Only the Authorization value is sent.
     */
    @GET("v1/new/arrival")
    suspend fun fetchNewArrival(
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * currency is a required query value. The balance is read as MemberPointsBalanceDTO.
     */
    @GET("/v2/member/points/balance")
    suspend fun fetchMemberPointsBalance(
        @Query("currency") currency: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.members.points.MemberPointsBalanceDTO>>

    /**
     * Arguments run page, locale, size, then the Authorization value. The data is a list of
     * MemberWritableReviewDTO.
     */
    @GET("/v2/member/comments/commentable")
    suspend fun fetchWritableReviews(
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("size") size: Int,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.members.comments.MemberWritableReviewDTO>>>

    /**
     * The coupon list is the JSON body. The three screen values are required query values, sent as
     * given.
     */
    @POST("/v1/coupon/bulk")
    suspend fun issueBulkCoupons(
        @Body body: kr.co.belrato.core.model.body.coupon.CouponBulkBody,
        @Query("screenType") screenType: String,
        @Query("screenName") screenName: String,
        @Query("screenValue") screenValue: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * saleType has a Kotlin default, filled in before Retrofit sees the call, so callers that omit
     * it send saleType=B2C. A null filter is dropped.
     */
    @GET("/v1/areas/{areaIdx}/goods")
    suspend fun fetchAreaGoods(
        @Path("areaIdx") areaIdx: Long,
        @Query("sortKey") sortKey: String,
        @Query("filter") filter: String?,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("saleType") saleType: String = "B2C",
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * hostId fills {sellerId}; goodsId goes in the query. The data is read as HostDetailDTO.
     */
    @GET("/v1/seller/info/{sellerId}")
    suspend fun fetchSellerInfo(
        @Path("sellerId") hostId: Long,
        @Query("goodsId") goodsId: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.host.HostDetailDTO>>

    /**
     * Returns the same CydaRelCountDTO type as fetchCydaRelCounts, from the commentable counts
     * path.
     */
    @GET("/v2/member/comments/commentable/counts")
    suspend fun fetchCommentableReviewCounts(
        @Query("subject") subject: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.members.comments.CydaRelCountDTO>>

    /**
     * subject is required; the counts come back as CydaRelCountDTO.
     */
    @GET("/v2/member/comments/counts")
    suspend fun fetchCydaRelCounts(
        @Query("subject") subject: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.members.comments.CydaRelCountDTO>>

    /**
     * Only size and the Authorization value are sent, with no page number.
     */
    @GET("v1/my/book/mark/list")
    suspend fun fetchMyBookMarkList(
        @Query("size") size: Int,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /** The head of area [areaId]'s magazine list: its title and the categories to narrow it by. */
    @GET("v1/magazines/categories")
    suspend fun fetchAreaMagazineInfo(
        @Query("areaId") areaId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.magezines.AreaMagazineInfoDTO>>

    /** Withdraws the signed-in member (the call of api.AuthRepository.deleteMember). */
    @DELETE("/v1/member")
    suspend fun fetchMemberOrders(
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /** The order's booker and traveler forms (the call of api.AuthRepository.fetchOrdersUserInfo). */
    @GET("/v2/orders/{orderNumber}/userInfo")
    suspend fun fetchReceiptOrder(
        @Path("orderNumber") orderNumber: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO>>

    /**
     * orderGoodId is a String here; the data is a list of FreeVoucherDTO.
     */
    @GET("v1/order/goods/detail")
    suspend fun fetchOrderGoodsDetail(
        @Query("orderGoodId") orderGoodId: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.orders.FreeVoucherDTO>>>

    /**
     * PUTs the edited forms to the path fetchReceiptOrder reads. Unlike that GET, this one sends
     * an Authorization value.
     */
    @PUT("/v2/orders/{orderNumber}/userInfo")
    suspend fun updateUserInfo(
        @Path("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
        @Body ordersUserInfoParameter: OrdersUserInfoParameter,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Reads /v2/member/comments/benefit as MemberBenefitDTO for the given Authorization value.
     */
    @GET("/v2/member/comments/benefit")
    suspend fun fetchRecentView(
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<MemberBenefitDTO>>

    /**
     * lat and lng are Strings, so the server receives whatever formatting the caller gave the
     * coordinates.
     */
    @GET("v1/stations/near")
    suspend fun fetchStationsNear(
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("size") size: Int,
    ): ApiResult<ResponseDTO<Any>>

    /** The areas around a Renbevan station (the arrival station of a booked train). */
    @GET("/v1/renbevan/stations/{stationCode}/area")
    suspend fun fetchStation(
        @Path("stationCode") stationCode: String,
    ): ApiResult<ResponseDTO<List<RenbevanStationsAreaDTO>>>

    /**
     * Both identifiers are required query values.
     */
    @GET("v1/talme/lia")
    suspend fun fetchTalmeLia(
        @Query("goodSectionCode") goodSectionCode: String,
        @Query("magazineId") magazineId: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * goodSectionCode is URL-encoded into the path. The data is a list of SectionDTO, with no
     * Authorization parameter.
     */
    @GET("v1/goods/{goodSectionCode}/sections")
    suspend fun fetchGoodsSections(
        @Path("goodSectionCode") goodSectionCode: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.sections.SectionDTO>>>

    /**
     * goodCode is a Long query value; the data is read as AreaDetailDTO.
     */
    @GET("v1/ticket")
    suspend fun fetchTicket(
        @Query("goodCode") goodCode: Long,
    ): ApiResult<ResponseDTO<AreaDetailDTO>>

    /**
     * Each List repeats its key, so ["a", "b"] gives byNation=a&byNation=b. A null list is
     * dropped, and an empty one adds nothing.
     */
    @GET("v1/coupons/filtered")
    suspend fun fetchCouponsFiltered(
        @Query("keyword") keyword: String,
        @Query("byNation") byNation: List<String>?,
        @Query("byType") byType: List<String>?,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * A PUT with only query values, so Retrofit sends an empty body. The reply is read as
     * OrderCouponAmountDTO.
     */
    @PUT("v1/apply/coupon")
    suspend fun applyCoupon(
        @Query("orderNumber") orderNumber: String,
        @Query("couponCode") couponCode: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.OrderCouponAmountDTO>>

    /**
     * Of the comment-id calls, this one and reportComment take an Authorization value; subject
     * goes in the query.
     */
    @DELETE("/v1/comments/{commentId}")
    suspend fun deleteComment(
        @Path("commentId") id: Long,
        @Query("subject") subject: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * A POST with only query values, so the body is empty.
     */
    @POST("/v1/comments/{commentId}/report")
    suspend fun reportComment(
        @Path("commentId") id: Long,
        @Query("subject") subject: String,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * code and locale are both required.
     */
    @GET("v1/country")
    suspend fun fetchCountry(
        @Query("code") code: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * activityId travels in the query, unlike getActivityDetail, which puts it in the path.
     */
    @GET("v1/activity")
    suspend fun fetchActivity(
        @Query("activityId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Same arguments as fetchActivity on the options path.
     */
    @GET("v1/activity/options")
    suspend fun fetchActivityOptions(
        @Query("activityId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * No Authorization parameter.
     */
    @GET("v1/activity/notice")
    suspend fun fetchActivityNotice(
        @Query("activityId") activityId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Same path as fetchRelatedGoods. This one sends Authorization and locale and leaves the data
     * untyped, while fetchRelatedGoods sends currency and locale and reads a list of GoodsDTO.
     */
    @GET("/v1/goods/{goodId}/relateds")
    suspend fun fetchRecommendedActivities(
        @Path("goodId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * reviewId is sent as a query value.
     */
    @GET("v1/review")
    suspend fun fetchReview(
        @Query("reviewId") reviewId: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * countryId is required here, unlike fetchCities.
     */
    @GET("v1/regions")
    suspend fun fetchRegions(
        @Query("countryId") countryId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * magazineId is sent as a query value.
     */
    @GET("v1/related/magazines")
    suspend fun fetchRelatedMagazines(
        @Query("magazineId") magazineId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * eventId is sent as a query value.
     */
    @GET("v1/event/detail")
    suspend fun fetchEventDetail(
        @Query("eventId") eventId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * selectedDate is a String query value, so its format is whatever the caller builds.
     */
    @GET("v1/available/times")
    suspend fun fetchAvailableTimes(
        @Query("activityId") activityId: Long,
        @Query("selectedDate") selectedDate: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /** The activities inside a map area, read as the goods map list. */
    @GET("v1/map/activities")
    suspend fun fetchMapActivitiesInBounds(
        @Query("minLatitude") minLatitude: Double,
        @Query("minLongitude") minLongitude: Double,
        @Query("maxLatitude") maxLatitude: Double,
        @Query("maxLongitude") maxLongitude: Double,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<GoodsMapDTO>>>

    /**
     * The same GET and query keys as fetchMapActivitiesInBounds, with the data left untyped. The
     * Double bounds are written with toString(), so 37.5 appears as 37.5.
     */
    @GET("v1/map/activities")
    suspend fun fetchMapActivities(
        @Query("minLatitude") minLatitude: Double,
        @Query("minLongitude") minLongitude: Double,
        @Query("maxLatitude") maxLatitude: Double,
        @Query("maxLongitude") maxLongitude: Double,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * goodsId and optionId are both required.
     */
    @GET("v1/goods/option")
    suspend fun fetchGoodsOption(
        @Query("goodsId") goodsId: Long,
        @Query("optionId") optionId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * No Authorization parameter.
     */
    @GET("v1/option/dates")
    suspend fun fetchOptionDates(
        @Query("goodsId") goodsId: Long,
        @Query("optionId") optionId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * A null continentId drops the key, leaving only locale.
     */
    @GET("v1/countries")
    suspend fun fetchCountries(
        @Query("continentId") continentId: Long?,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * A null countryId drops the key, leaving only locale.
     */
    @GET("v1/cities")
    suspend fun fetchCities(
        @Query("countryId") countryId: Long?,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * keyword is URL-encoded into the query.
     */
    @GET("v1/keyword/suggestions")
    suspend fun fetchKeywordSuggestions(
        @Query("keyword") keyword: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * tag and category are omitted when null. This method throws on failure.
     */
    @GET("v1/category/goods")
    suspend fun fetchCategoryGoods(
        @Query("code") code: String,
        @Query("tag") tag: String?,
        @Query("category") category: String?,
        @Header("Authorization") accessToken: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<Any>

    /**
     * This method throws on failure.
     */
    @GET("v1/promotion")
    suspend fun fetchPromotion(
        @Query("code") code: String,
        @Header("Authorization") accessToken: String,
    ): ResponseDTO<Any>

    /**
     * The coupon status and size are both required.
     */
    @GET("v1/coupon/summary")
    suspend fun fetchCouponSummary(
        @Query("orderStatusName") orderStatusName: String,
        @Query("size") size: Int,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * orderNumber is sent as a String query value.
     */
    @GET("v1/order/cancel/info")
    suspend fun fetchOrderCancelInfo(
        @Query("orderNumber") orderNumber: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Moshi writes the List<Long> body as a JSON array, so ids 4 and 9 become [4,9] and an empty
     * list becomes [].
     */
    @PUT("v1/update/recent/views")
    suspend fun updateRecentViews(
        @Body ids: List<Long>,
    ): ResponseDTO<Any>

    /**
     * Only locale is sent.
     */
    @GET("v1/country/list")
    suspend fun fetchCountryList(
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Three ids, all required, plus the Authorization value.
     */
    @GET("v1/validate/order/option")
    suspend fun validateOrderOption(
        @Query("orderNumber") orderNumber: String,
        @Query("goodsId") goodsId: Long,
        @Query("optionId") optionId: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * subject, subjectId and commentId are all required.
     */
    @GET("v1/comment")
    suspend fun fetchComment(
        @Query("subject") subject: String,
        @Query("subjectId") subjectId: Long,
        @Query("commentId") commentId: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * The Boolean query is written as true or false. The body is empty and no Authorization
     * parameter is taken.
     */
    @PUT("v1/update/bookmark")
    suspend fun updateBookmark(
        @Query("id") id: Long,
        @Query("subject") subject: String,
        @Query("bookmarked") bookmarked: Boolean,
    ): ResponseDTO<Any>

    /**
     * The page number comes before the Authorization value.
     */
    @GET("v1/my/reviews")
    suspend fun fetchMyReviews(
        @Query("page") page: Int,
        @Header("Authorization") accessToken: String,
        @Query("size") size: Int,
    ): ResponseDTO<Any>

    /**
     * A null subjectId drops the key.
     */
    @GET("v1/comment/summary")
    suspend fun fetchCommentSummary(
        @Query("subject") subject: String,
        @Query("subjectId") subjectId: Long?,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * activityId fills {goodId}; size limits the query.
     */
    @GET("/v1/goods/{goodId}/nears")
    suspend fun fetchNearbyActivities(
        @Path("goodId") activityId: Long,
        @Query("size") size: Int,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<Any>>

    /**
     * Reads the body as a plain String rather than a ResponseDTO.
     */
    @POST("/v1/member/email-auth/code")
    suspend fun issueEmailAuthCode(
        @Body body: IssueEmailAuthCodeBody,
    ): String

    /**
     * The same GET as fetchStation. areaCode fills {stationCode}, and the data is left untyped.
     */
    @GET("/v1/renbevan/stations/{stationCode}/area")
    suspend fun fetchRenbevanStationAreas(
        @Path("stationCode") areaCode: String,
    ): ResponseDTO<Any>

    /**
     * goodsId fills {goodId}; no Authorization parameter.
     */
    @GET("/v1/goods/{goodId}/contents-banners")
    suspend fun fetchGoodsContentsBanners(
        @Path("goodId") goodsId: Long,
    ): ResponseDTO<Any>

    /**
     * The header parameter is named Authorization. A null latitude is dropped, and no longitude is
     * sent.
     */
    @GET("v1/area/info")
    suspend fun requestAreaInfo(
        @Query("id") id: Long,
        @Header("Authorization") Authorization: String,
        @Query("latitude") latitude: Double?,
    ): ResponseDTO<Any>

    /**
     * The overload of updateMember with no Authorization value; it throws on failure.
     */
    @PUT("/v1/member")
    suspend fun updateMember(
        @Body body: UpdateMemberBody,
    ): ResponseDTO<Any>

    /**
     * A null memNo drops the key, so the request carries no query at all.
     */
    @GET("v1/home")
    suspend fun requestHome(
        @Query("memNo") memNo: Long?,
    ): ResponseDTO<Any>

    /**
     * Each value is dropped when null, so three nulls send a bare request.
     */
    @GET("v1/activity/search/count")
    suspend fun fetchActivitySearchCount(
        @Query("keyword") keyword: String?,
        @Query("countryId") countryId: String?,
        @Query("cityId") cityId: String?,
    ): ResponseDTO<Any>

    /**
     * authType is a String here, URL-encoded into the path, unlike the LoginProvider query of the
     * other SNS calls.
     */
    @POST("/v1/signUp/{type}/accessToken")
    suspend fun signUpWithSnsAccessToken(
        @Path("type") authType: String,
        @Body body: SignUpForSNSBody,
    ): ResponseDTO<Any>

    /**
     * orderId and memberId are both Strings in the query.
     */
    @GET("v1/orders/user/info")
    suspend fun fetchOrdersUserInfo(
        @Query("orderId") orderId: String,
        @Query("memberId") memberId: String,
    ): ResponseDTO<Any>

    /**
     * The same POST as assessRecaptchaResult, read untyped and throwing on failure.
     */
    @POST("/v1/member/recaptcha/assessment")
    suspend fun assessRecaptcha(
        @Body body: ReCaptchaAssessment,
    ): ResponseDTO<Any>

    /** The same assessment, read as its result (whether the check passed). */
    @POST("/v1/member/recaptcha/assessment")
    suspend fun assessRecaptchaResult(
        @Body body: ReCaptchaAssessment,
    ): ApiResult<ResponseDTO<MemberReCaptchaAssessmentDTO>>

    /**
     * A null areaId is dropped. With the defaults, a call with only areaId 10 sends
     * areaId=10&bestSellerLimit=6&bestSellerMinCount=3.
     */
    @GET("/v3/main")
    suspend fun fetchMain(
        @Query("areaId") areaId: Long?,
        @Query("bestSellerLimit") bestSellerLimit: Long = 6,
        @Query("bestSellerMinCount") bestSellerMinCount: Long = 3,
    ): ApiResult<ResponseDTO<List<MainDTO>>>

    /**
     * Only locale is sent; the data is a list of ContinentDTO.
     */
    @GET("/v1/continents")
    suspend fun fetchContinents(
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<ContinentDTO>>>

    /**
     * categoryId fills the path; the data is ContinentsByCategoryIdDTO.
     */
    @GET("/v1/categories/{categoryId}/continents")
    suspend fun fetchContinentsByCategory(
        @Path("categoryId") categoryId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<ContinentsByCategoryIdDTO>>

    // Activity detail and reservation (ActivityDetailViewModel)

    @GET("/v1/goods/{goodId}")
    suspend fun getActivityDetail(
        @Path("goodId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.activities.GoodsDetailDTO>>

    /**
     * Option prices are read as a list of ActivityOptionDTO.
     */
    @GET("/v1/goods/{goodId}/option-price")
    suspend fun getActivityOptions(
        @Path("goodId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.activities.options.ActivityOptionDTO>>>

    /**
     * Reads the whole calendar; getActivityCalendarDate reads one day of it.
     */
    @GET("/v1/goods/{goodId}/calendar")
    suspend fun getActivityCalendar(
        @Path("goodId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDTO>>

    /**
     * selectedDate is URL-encoded into the path, so its format decides the path segment.
     */
    @GET("/v1/goods/{goodId}/calendar/{selectedDate}")
    suspend fun getActivityCalendarDate(
        @Path("goodId") activityId: Long,
        @Path("selectedDate") selectedDate: String,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO>>

    /**
     * A single ActivityCombinationsDTO, read from the path form.
     */
    @GET("/v1/goods/{goodId}/combination")
    suspend fun getActivityCombinations(
        @Path("goodId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.activities.combination.ActivityCombinationsDTO>>

    /**
     * The query form of getActivityCombinations, read as a list.
     */
    @GET("v1/activity/combination/list")
    suspend fun getActivityCombinationList(
        @Query("activityId") activityId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.activities.combination.ActivityCombinationsDTO>>>

    /**
     * The same POST and body as fetchCombinationPrice, read as OrdersCombinationPriceDTO.
     */
    @POST("/v1/orders/combination/price")
    suspend fun getOrdersCombinationPrice(
        @Body body: OrdersCombinationPriceParameter,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPriceDTO>>

    /**
     * Three ids and the Authorization value; the data is RaldeNixInfoDTO.
     */
    @GET("v1/voucher/mobile")
    suspend fun fetchRaldeNix(
        @Query("orderNumber") orderNumber: String,
        @Query("orderGoodsId") orderGoodsId: Long,
        @Query("goodsId") goodsId: Long,
        @Header("Authorization") accessToken: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.php.RaldeNixInfoDTO>>

    // Goods detail and nearby goods for the activity map (GoodsActivityViewModel)

    @GET("v1/goods/detail")
    suspend fun fetchRelated(
        @Query("goodsId") goodsId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.activities.GoodsDetailDTO>>

    /**
     * The data is a list of GoodsDTO near goodsId.
     */
    @GET("v1/goods/nearby")
    suspend fun fetchNearbyGoods(
        @Query("goodsId") goodsId: Long,
        @Header("Authorization") accessToken: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<GoodsDTO>>>

    // Magazine tab (MagazineViewModel, MagazinePagingSource): the calls of api.AuthRepository

    /** A null categoryId leaves the parameter out, so continents of every category come back. */
    @GET("/v1/magazines/continents/all")
    suspend fun fetchMagazineContinents(
        @Query("categoryIds") categoryId: Long?,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.magezines.MagazineContinentDTO>>>

    /** Null categoryIds or areaIds leave that filter out. */
    @GET("/v1/magazines/all")
    suspend fun fetchAllMagazines(
        @Query("sortType") sortType: String,
        @Query("categoryIds") categoryIds: String?,
        @Query("areaIds") areaIds: String?,
        @Query("locale") locale: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<List<kr.co.belrato.core.model.dto.magezines.MagazineDTO>>

    // Order detail (app.orderdetail.OrderDetailViewModel) and the order goods calendar: the calls
    // of api.AuthRepository

    @GET("/v1/goods/{goodId}/relateds")
    suspend fun fetchRelatedGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<GoodsDTO>>>

    /** lat and lng are sent as given; distance defaults to 10 and size to 5. */
    @GET("/v1/goods/gps-goods")
    suspend fun fetchGpsGoods(
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("page") page: Int,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
        @Query("distance") distance: Int = 10,
        @Query("size") size: Int = 5,
    ): ApiResult<ResponseDTO<List<GoodsDTO>>>

    /**
     * ranking is an Int query value.
     */
    @GET("/v1/rank/goods/{goodsId}/multi")
    suspend fun fetchRankMultiGoods(
        @Path("goodsId") goodsId: Long,
        @Query("ranking") ranking: Int,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<List<kr.co.belrato.core.model.dto.orders.v1.RankRequestDTO>>>

    /**
     * No Authorization parameter; the data is OrderHistoryDetailByActivityDTO.
     */
    @GET("/v2/order-goods/{orderGoodsId}")
    suspend fun fetchOrderGoodsById(
        @Path("orderGoodsId") orderGoodsId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO>>

    /** Photo reviews of a subject (AuthRepository.fetchCommentPhotos); a null goodsId omits it. */
    @GET("/v1/comments/photos")
    suspend fun fetchPhotoComments(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sortKey") sortKey: String = "NEW",
    ): ResponseDTO<kr.co.belrato.core.model.dto.comments.details.CommentsByPhotoDTO>

    /**
     * A null goodsId drops the key.
     */
    @GET("/v1/comments/goods-detail-item")
    suspend fun fetchCommentsDetailItem(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long?,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO>>

    /**
     * The body is empty, and the data is read as a String.
     */
    @POST("/v1/comments/{commentId}/blind")
    suspend fun blindComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
    ): ApiResult<ResponseDTO<String>>

    /**
     * like is written as true or false; the body is empty.
     */
    @PUT("/v1/comments/{commentId}/likes")
    suspend fun updateCommentLike(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
        @Query("like") isLiked: Boolean,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.comments.details.CommentLikeDTO>>

    /**
     * goodsId and jalvaNexId fill their own path segments; the data is read as TourDetailDTO.
     */
    @GET("/v1/goods/{goodId}/tour-courses/{jalvaNexId}")
    suspend fun fetchTourDetail(
        @Path("goodId") goodsId: Long,
        @Path("jalvaNexId") jalvaNexId: Long,
        @Query("locale") locale: String,
    ): ApiResult<ResponseDTO<kr.co.belrato.core.model.dto.activities.tours.TourDetailDTO>>
}

/*
 * Declares the app's HTTP API as a Retrofit service interface, with one suspend method per
 * request. Each annotation fixes the verb and path: @Path arguments are URL-encoded into the path,
 * @Query arguments are appended to the URL, and @Body arguments are serialized by the Retrofit
 * instance's converter. Most methods return a ResponseDTO envelope around a DTO or list. A few
 * return Unit or plain Any. The interface keeps no state of its own, so any ordering between
 * calls, such as an order-number call after an order request, is the caller's job. Because the
 * methods suspend and do not return Response<T>, a non-2xx status throws HttpException instead of
 * returning a value.
 */
package api

import kr.co.belrato.core.model.body.activities.AddActivityInCartParameter
import kr.co.belrato.core.model.body.activities.OrdersCombinationRequestParameter
import kr.co.belrato.core.model.body.activities.OrdersRequestParameter
import kr.co.belrato.core.model.body.affiliate.AffiliateCompletePaymentBody
import kr.co.belrato.core.model.body.cart.CartOrderParameter
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.body.coupon.CouponBulkBody
import kr.co.belrato.core.model.body.inconvenienceComplaint.InconvenienceComplaintBody
import kr.co.belrato.core.model.body.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.model.body.members.EmailAuthCodeBody
import kr.co.belrato.core.model.body.members.IssueEmailAuthCodeBody
import kr.co.belrato.core.model.body.members.ResetPasswordBody
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.body.members.UpdateMemberLocaleCodeBody
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter
import kr.co.belrato.core.model.body.ota.renbevan.RenbevanParameter
import kr.co.belrato.core.model.body.outlink.OutLinkCompletePayUrlBody
import kr.co.belrato.core.model.body.outlink.UpdateOutLinkCountBody
import kr.co.belrato.core.model.body.reCaptcha.ReCaptchaAssessment
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOrderGoodsBody
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.dto.activities.GoodsContentsBannersDTO
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.model.dto.activities.GoodsFixedBannersDTO
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.model.dto.activities.combination.ActivityCombinationsDTO
import kr.co.belrato.core.model.dto.activities.options.ActivityOptionDTO
import kr.co.belrato.core.model.dto.activities.tours.TourDetailDTO
import kr.co.belrato.core.model.dto.areas.AreaBestSellerDTO
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.core.model.dto.banners.BannersDTO
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.categories.ContinentsByCategoryIdDTO
import kr.co.belrato.core.model.dto.collections.CollectionActivityDTO
import kr.co.belrato.core.model.dto.collections.CollectionMagazineDTO
import kr.co.belrato.core.model.dto.comments.CommentByPostingDTO
import kr.co.belrato.core.model.dto.comments.CommentsDTO
import kr.co.belrato.core.model.dto.comments.details.CommentLikeDTO
import kr.co.belrato.core.model.dto.comments.details.CommentsByPhotoDTO
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.dto.comments.write.CommentByWrittenBeforeDTO
import kr.co.belrato.core.model.dto.comments.write.CommentDetailRateForWriteDTO
import kr.co.belrato.core.model.dto.continents.ContinentDTO
import kr.co.belrato.core.model.dto.events.EventPageDTO
import kr.co.belrato.core.model.dto.host.HostDetailDTO
import kr.co.belrato.core.model.dto.magezines.AreaMagazineInfoDTO
import kr.co.belrato.core.model.dto.magezines.MagazineContinentDTO
import kr.co.belrato.core.model.dto.magezines.MagazineDTO
import kr.co.belrato.core.model.dto.magezines.MagazineDetailDTO
import kr.co.belrato.core.model.dto.main.MainDTO
import kr.co.belrato.core.model.dto.main.goodsMap.GoodsMapDTO
import kr.co.belrato.core.model.dto.main.popular.PopularAreaDTO
import kr.co.belrato.core.model.dto.marketings.MarketingActivityDTO
import kr.co.belrato.core.model.dto.marketings.MarketingAreaDTO
import kr.co.belrato.core.model.dto.members.AuthValidLimitTimeDTO
import kr.co.belrato.core.model.dto.members.MemberCouponDTO
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.members.MemberReCaptchaAssessmentDTO
import kr.co.belrato.core.model.dto.members.comments.MemberMyReviewDTO
import kr.co.belrato.core.model.dto.members.comments.CydaRelCountDTO
import kr.co.belrato.core.model.dto.members.comments.MemberWritableReviewDTO
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryByActivityDTO
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO
import kr.co.belrato.core.model.dto.members.orderGoods.VoucherByActivityDTO
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO
import kr.co.belrato.core.model.dto.members.points.MemberPointDTO
import kr.co.belrato.core.model.dto.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.model.dto.orders.FreeVoucherDTO
import kr.co.belrato.core.model.dto.orders.OrderCouponAmountDTO
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO
import kr.co.belrato.core.model.dto.orders.v1.OrderStatementDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPaymentPriceDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPriceDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersRequestDataDTO
import kr.co.belrato.core.model.dto.orders.v1.RankRequestDTO
import kr.co.belrato.core.model.dto.orders.v2.cart.OrderNumberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanStationsAreaDTO
import kr.co.belrato.core.model.dto.search.SearchCountDTO
import kr.co.belrato.core.model.dto.search.SearchFiltersDTO
import kr.co.belrato.core.model.dto.search.SearchKeywordDTO
import kr.co.belrato.core.model.dto.sections.SectionDTO
import kr.co.belrato.core.model.dto.specials.SpecialPageCategoriesDTO
import kr.co.belrato.core.model.dto.splash.SplashContentDto
import kr.co.belrato.core.model.dto.themes.ThemeDetailDTO
import kr.co.belrato.core.model.firebase.remoteConfig.WaugMainPopupDTO
import kr.co.belrato.core.model.php.RaldeNixInfoDTO
import kr.co.belrato.core.model.response.ResponseDTO

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations alone. Every path starts with a slash,
 * so it resolves from the host root and replaces any path segment in the base URL instead of
 * extending it.
 */
interface AuthRepository {
    /**
     * Takes no arguments and returns a single SplashContentDto, not a list like the main feed
     * below.
     */
    @GET("/v3/main/splash-content")
    suspend fun fetchSplashContent(): ResponseDTO<SplashContentDto>

    /**
     * Retrofit drops a null query value, so fetchMain(null) requests
     * /v3/main?bestSellerLimit=6&bestSellerMinCount=3 with no areaId. The two Long defaults are
     * Kotlin default arguments, applied only when the caller omits them, and then sent like any
     * other query value.
     */
    @GET("/v3/main")
    suspend fun fetchMain(
        @Query("areaId") areaId: Long?,
        @Query("bestSellerLimit") bestSellerLimit: Long = 6,
        @Query("bestSellerMinCount") bestSellerMinCount: Long = 3,
    ): ResponseDTO<List<MainDTO>>

    /**
     * Shares the v3 main prefix with fetchMain but takes no query values and returns
     * PopularAreaDTO items.
     */
    @GET("/v3/main/popular-areas")
    suspend fun fetchPopularAreas(): ResponseDTO<List<PopularAreaDTO>>

    /**
     * The map viewport is given by two corners as four separate doubles, e.g.
     * leftTopLatitude=37.6&leftTopLongitude=126.9&rightBottomLatitude=37.4&rightBottomLongitude=127.1,
     * each written with Double.toString.
     */
    @GET("/v1/goods/map")
    suspend fun fetchGoodsMap(
        @Query("leftTopLatitude") leftTopLatitude: Double,
        @Query("leftTopLongitude") leftTopLongitude: Double,
        @Query("rightBottomLatitude") rightBottomLatitude: Double,
        @Query("rightBottomLongitude") rightBottomLongitude: Double,
    ): ResponseDTO<List<GoodsMapDTO>>

    /**
     * page has no default, but size defaults to 30 and saleType to "B2C". A call that passes only
     * the required arguments therefore asks for a 30-item page with that sale type.
     */
    @GET("/v1/areas/{areaIdx}/goods")
    suspend fun fetchAreaGoods(
        @Path("areaIdx") areaIdx: Long,
        @Query("sortKey") sortKey: String,
        @Query("filter") filter: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("page") page: Int,
        @Query("size") size: Int = 30,
        @Query("saleType") saleType: String = "B2C",
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * bannerCode is URL-encoded before it goes into the path, so a code containing a slash or
     * space stays one segment.
     */
    @GET("/v1/banners/{bannerCode}")
    suspend fun fetchBanner(
        @Path("bannerCode") bannerCode: String,
        @Query("locale") locale: String,
        @Query("platform") platform: String,
    ): ResponseDTO<BannersDTO>

    /**
     * Keyed by areaId and locale as query values, and returns one AreaMagazineInfoDTO rather than
     * a list.
     */
    @GET("/v1/magazines/categories")
    suspend fun fetchAreaMagazineInfo(
        @Query("areaId") areaId: Long,
        @Query("locale") locale: String,
    ): ResponseDTO<AreaMagazineInfoDTO>

    /**
     * Returns the same List<MainDTO> shape as fetchMain, scoped to one area through the path, with
     * no locale, currency or best-seller query values.
     */
    @GET("/v2/areas/{areaId}")
    suspend fun fetchAreaMain(
        @Path("areaId") areaId: Long,
    ): ResponseDTO<List<MainDTO>>

    /**
     * locale and currency are both required. For id 12 the request is
     * /v1/magazines/12?locale=…&currency=… in parameter order.
     */
    @GET("/v1/magazines/{id}")
    suspend fun fetchMagazineDetail(
        @Path("id") id: Long,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<MagazineDetailDTO>

    /**
     * Takes no member id, so which member comes back is decided by nothing in this method's
     * arguments.
     */
    @GET("/v1/member")
    suspend fun fetchMember(): ResponseDTO<MemberDTO>

    /**
     * Uses the same PUT /v1/member as updateMemberLocale. The two differ only in body type, so the
     * serialized body decides which fields the server receives.
     */
    @PUT("/v1/member")
    suspend fun updateMember(
        @Body body: UpdateMemberBody,
    ): ResponseDTO<MemberDTO>

    /**
     * The payload is typed Any, so no model is mapped. Success here only means the request did not
     * throw.
     */
    @DELETE("/v1/member")
    suspend fun deleteMember(): ResponseDTO<Any>

    /**
     * The raw okhttp RequestBody is sent without a converter, so the caller supplies both the
     * content and its media type. The result is a list of Long ids.
     */
    @POST("/v1/file")
    suspend fun uploadFile(
        @Body file: RequestBody,
    ): ResponseDTO<List<Long>>

    /**
     * Declares no return type, so it returns Unit and Retrofit discards the response body.
     * Returning normally means a 2xx status.
     */
    @POST("/v1/member/profileUpload")
    suspend fun uploadProfileImage(
        @Body file: RequestBody,
    )

    /**
     * Only locale is sent. The list covers every continent, unfiltered.
     */
    @GET("/v1/continents")
    suspend fun fetchContinents(
        @Query("locale") locale: String,
    ): ResponseDTO<List<ContinentDTO>>

    /**
     * Unlike fetchContinents, no locale is sent, and the category id is a path segment.
     */
    @GET("/v1/categories/{categoryId}/continents")
    suspend fun fetchContinentsByCategory(
        @Path("categoryId") categoryId: Long,
    ): ResponseDTO<ContinentsByCategoryIdDTO>

    /**
     * startDate and endDate are forwarded as plain strings, so the caller fixes their format. This
     * method neither parses nor checks the range.
     */
    @GET("/v1/goods/{goodId}/calendar")
    suspend fun fetchActivityCalendar(
        @Path("goodId") goodId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<ActivityCalendarDTO>

    /**
     * Here the single date is a path segment, unlike the query-value range of
     * fetchActivityCalendar, and Retrofit URL-encodes it.
     */
    @GET("/v1/goods/{goodId}/calendar/{selectedDate}")
    suspend fun fetchActivityCalendarDate(
        @Path("goodId") goodId: Long,
        @Path("selectedDate") selectedDate: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<ActivityCalendarDateDTO>

    /**
     * Query values appear in parameter order, so the URL carries currency before locale.
     */
    @GET("/v1/goods/{goodId}")
    suspend fun fetchGoodsDetail(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
    ): ResponseDTO<GoodsDetailDTO>

    /**
     * Takes only the goods id, with no locale or currency, and returns a list.
     */
    @GET("/v1/goods/{goodId}/banners")
    suspend fun fetchGoodsFixedBanners(
        @Path("goodId") goodId: Long,
    ): ResponseDTO<List<GoodsFixedBannersDTO>>

    /**
     * Same shape as fetchGoodsFixedBanners, but a different path and element type.
     */
    @GET("/v1/goods/{goodId}/contents-banners")
    suspend fun fetchGoodsContentsBanners(
        @Path("goodId") goodId: Long,
    ): ResponseDTO<List<GoodsContentsBannersDTO>>

    /**
     * Related goods come back as GoodsDTO, the same element type as the search and area lists.
     */
    @GET("/v1/goods/{goodId}/relateds")
    suspend fun fetchRelatedGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
    ): ResponseDTO<List<GoodsDTO>>

    @GET("/v1/goods/{goodId}/tour-courses/{jalvaNexId}")
    suspend fun fetchTourDetail(
        @Path("goodId") goodsId: Long,
        @Path("jalvaNexId") jalvaNexId: Long,
        @Query("locale") locale: String,
    ): ResponseDTO<TourDetailDTO>

    /**
     * goodsIds is a single String, so several ids must be joined by the caller into one value.
     * Retrofit sends it as one goodsIds parameter, not repeated keys, and saleType defaults to
     * "B2C".
     */
    @GET("/v1/goods")
    suspend fun fetchMultipleGoods(
        @Query("goodsIds") goodsIds: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("saleType") saleType: String = "B2C",
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * Returns per-option prices for one goods id in the given currency and locale.
     */
    @GET("/v1/goods/{goodId}/option-price")
    suspend fun fetchOptionPrices(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
    ): ResponseDTO<List<ActivityOptionDTO>>


    /**
     * Email sign-in has a fixed path. The SNS variants below put type in the path, and all of them
     * return AuthDataDTO.
     */
    @POST("/v1/signIn/email")
    suspend fun signInWithEmail(
        @Body body: SignInForEmailBody,
    ): ResponseDTO<AuthDataDTO>

    /**
     * type becomes a path segment, so a type of "sns" requests /v1/signIn/sns/idToken. The same
     * SignInForSNSBody class serves both the idToken and accessToken paths.
     */
    @POST("/v1/signIn/{type}/idToken")
    suspend fun signInWithSnsIdToken(
        @Path("type") type: String,
        @Body body: SignInForSNSBody,
    ): ResponseDTO<AuthDataDTO>

    /**
     * Identical to signInWithSnsIdToken except for the final path segment.
     */
    @POST("/v1/signIn/{type}/accessToken")
    suspend fun signInWithSnsAccessToken(
        @Path("type") type: String,
        @Body body: SignInForSNSBody,
    ): ResponseDTO<AuthDataDTO>

    /**
     * Email sign-up returns the same AuthDataDTO as sign-in, so callers can treat both results
     * alike.
     */
    @POST("/v1/signUp/email")
    suspend fun signUpWithEmail(
        @Body body: SignUpForEmailBody,
    ): ResponseDTO<AuthDataDTO>

    /**
     * The type segment is URL-encoded. The body class SignUpForSNSBody is shared with the idToken
     * variant.
     */
    @POST("/v1/signUp/{type}/accessToken")
    suspend fun signUpWithSnsAccessToken(
        @Path("type") type: String,
        @Body body: SignUpForSNSBody,
    ): ResponseDTO<AuthDataDTO>

    /**
     * Differs from signUpWithSnsAccessToken only in the last path segment.
     */
    @POST("/v1/signUp/{type}/idToken")
    suspend fun signUpWithSnsIdToken(
        @Path("type") type: String,
        @Body body: SignUpForSNSBody,
    ): ResponseDTO<AuthDataDTO>

    /**
     * Payload is untyped Any. Only the envelope and the absence of an HttpException carry meaning
     * to the caller.
     */
    @POST("/v1/member/email-auth")
    suspend fun sendEmailAuthCode(
        @Body body: EmailAuthCodeBody,
    ): ResponseDTO<Any>

    /**
     * Uses PUT with a body, and nothing in the URL identifies the member.
     */
    @PUT("/v1/member/password")
    suspend fun resetPassword(
        @Body body: ResetPasswordBody,
    ): ResponseDTO<Any>

    /**
     * Same verb and path as updateMember. Only the UpdateMemberLocaleCodeBody fields are
     * serialized, and the result is again a MemberDTO.
     */
    @PUT("/v1/member")
    suspend fun updateMemberLocale(
        @Body body: UpdateMemberLocaleCodeBody,
    ): ResponseDTO<MemberDTO>

    /**
     * An empty keyword is still sent, as keyword= with no value, because only null values are
     * dropped.
     */
    @GET("/v1/search/keyword")
    suspend fun searchKeyword(
        @Query("keyword") keyword: String,
        @Query("locale") locale: String,
    ): ResponseDTO<SearchKeywordDTO>

    /**
     * categoryIds and areaIds are single strings, so multi-selection is joined by the caller.
     * Passing the same three values as searchActivities makes the count describe that search.
     */
    @GET("/v2/search/activities/count")
    suspend fun fetchActivitySearchCount(
        @Query("keyword") keyword: String,
        @Query("categoryIds") categoryIds: String,
        @Query("areaIds") areaIds: String,
    ): ResponseDTO<SearchCountDTO>

    /**
     * Takes the filter triple of fetchActivitySearchCount plus paging and sortKey, none with
     * defaults.
     */
    @GET("/v2/search/activities")
    suspend fun searchActivities(
        @Query("keyword") keyword: String,
        @Query("categoryIds") categoryIds: String,
        @Query("areaIds") areaIds: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sortKey") sortKey: String,
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * Filters depend only on the keyword, not on the currently chosen categories or areas.
     */
    @GET("/v2/search/activities/filters")
    suspend fun fetchSearchFilters(
        @Query("keyword") keyword: String,
    ): ResponseDTO<SearchFiltersDTO>

    /**
     * ids is one joined string, sent as a single ids parameter.
     */
    @GET("/v1/collections/activities")
    suspend fun fetchCollectionActivities(
        @Query("ids") ids: String,
    ): ResponseDTO<List<CollectionActivityDTO>>

    /**
     * Same id-string convention as fetchCollectionActivities, returning magazines instead.
     */
    @GET("/v1/collections/magazines")
    suspend fun fetchCollectionMagazines(
        @Query("ids") ids: String,
    ): ResponseDTO<List<CollectionMagazineDTO>>

    /**
     * saleType defaults to "B2C", and newCategoryIcon and temporaryType default to true. Booleans
     * are written as the text true or false.
     */
    @GET("/v1/areas/{areaIdx}")
    suspend fun fetchAreaDetail(
        @Path("areaIdx") areaIdx: Long,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("saleType") saleType: String = "B2C",
        @Query("newCategoryIcon") newCategoryIcon: Boolean = true,
        @Query("temporaryType") temporaryType: Boolean = true,
    ): ResponseDTO<AreaDetailDTO>

    /**
     * orderGoodId is a String here, while the order-goods calls below take a Long id.
     */
    @GET("/v1/orders/order-detail/{orderGoodId}/free-voucher")
    suspend fun fetchFreeVouchers(
        @Path("orderGoodId") orderGoodId: String,
    ): ResponseDTO<List<FreeVoucherDTO>>

    /**
     * The Kotlin name couponCode is sent under the query key code. environment is forwarded
     * exactly as given.
     */
    @GET("/v1/coupon/{orderNumber}/amount")
    suspend fun fetchOrderCouponAmount(
        @Path("orderNumber") orderNumber: String,
        @Query("code") couponCode: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("environment") environment: String,
    ): ResponseDTO<OrderCouponAmountDTO>

    /**
     * The area id goes in the path, and no locale or currency is sent.
     */
    @GET("/v2/areas/{areaId}/best-sellers")
    suspend fun fetchAreaBestSellers(
        @Path("areaId") areaId: Long,
    ): ResponseDTO<AreaBestSellerDTO>

    /**
     * Returns the same WaugMainPopupDTO type as fetchMainPopup, so one model serves both area and
     * main popups.
     */
    @GET("/v2/areas/{areaId}/popup")
    suspend fun fetchAreaPopup(
        @Path("areaId") areaId: Long,
    ): ResponseDTO<WaugMainPopupDTO>

    /**
     * Extends the banner code path with /goods. A null areaId is left out of the URL entirely.
     */
    @GET("/v1/banners/{goodSectionCode}/goods")
    suspend fun fetchSectionGoods(
        @Path("goodSectionCode") goodSectionCode: String,
        @Query("areaId") areaId: Long?,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("platform") platform: String,
    ): ResponseDTO<List<SectionDTO>>

    /**
     * Returns the nested MainDTO.SectionBanners.SectionBanner type, the same type fetchMain
     * results embed.
     */
    @GET("/v3/main/banner-groups/{id}")
    suspend fun fetchMainBannerGroup(
        @Path("id") id: Long,
    ): ResponseDTO<List<MainDTO.SectionBanners.SectionBanner>>

    /**
     * Returns one ActivityCombinationsDTO for the goods, not a list.
     */
    @GET("/v1/goods/{goodId}/combination")
    suspend fun fetchGoodsCombinations(
        @Path("goodId") goodId: Long,
    ): ResponseDTO<ActivityCombinationsDTO>

    /**
     * Sends a body together with three required screen query values in the same POST.
     */
    @POST("/v1/coupon/bulk")
    suspend fun issueBulkCoupons(
        @Body body: CouponBulkBody,
        @Query("screenType") screenType: String,
        @Query("screenName") screenName: String,
        @Query("screenValue") screenValue: String,
    ): ResponseDTO<Any>

    /**
     * Pages a member's coupons for one order. It has the same path, parameters and return type as
     * fetchMemberCouponsByOrderNumber further down.
     */
    @GET("/v1/member/coupon/{orderNumber}")
    suspend fun fetchMemberCouponsOfOrder(
        @Path("orderNumber") orderNumber: String,
        @Query("couponClientStatus") couponClientStatus: String,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<MemberCouponDTO>>

    /**
     * Same paging and status filter as the per-order variant, without the order number in the
     * path.
     */
    @GET("/v1/member/coupon")
    suspend fun fetchMemberCoupons(
        @Query("couponClientStatus") couponClientStatus: String,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<MemberCouponDTO>>

    /**
     * Price inputs travel in the POST body rather than the URL, and the result is an
     * OrdersCombinationPriceDTO.
     */
    @POST("/v1/orders/combination/price")
    suspend fun requestCombinationPrice(
        @Body body: OrdersCombinationPriceParameter,
    ): ResponseDTO<OrdersCombinationPriceDTO>

    /**
     * Returns the same OrdersRequestDataDTO as requestOrder, so both order paths share a result
     * model.
     */
    @POST("/v1/orders/combination/request")
    suspend fun requestCombinationOrder(
        @Body body: OrdersCombinationRequestParameter,
    ): ResponseDTO<OrdersRequestDataDTO>

    /**
     * Keyed only by the order number path segment, with no currency or locale.
     */
    @GET("/v1/orders/combination/payment-price/{orderNumber}")
    suspend fun fetchCombinationPaymentPrice(
        @Path("orderNumber") orderNumber: String,
    ): ResponseDTO<OrdersCombinationPaymentPriceDTO>

    /**
     * The v1 single-order request returns OrdersRequestDataDTO, while the v2 cart request below
     * returns only an OrderNumberDTO.
     */
    @POST("/v1/orders/request")
    suspend fun requestOrder(
        @Body body: OrdersRequestParameter,
    ): ResponseDTO<OrdersRequestDataDTO>

    /**
     * Takes a CartOrderParameter body and yields an OrderNumberDTO that the order-number-keyed
     * calls can take as their String key.
     */
    @POST("/v2/orders/cart/request")
    suspend fun requestCartOrder(
        @Body body: CartOrderParameter,
    ): ResponseDTO<OrderNumberDTO>

    /**
     * The Kotlin name specialIds is sent under the hyphenated key special-id. All eight arguments
     * are required, including size.
     */
    @GET("/v1/specials/{specialCode}/goods")
    suspend fun fetchSpecialGoods(
        @Path("specialCode") specialCode: String,
        @Query("sortKey") sortKey: String,
        @Query("special-id") specialIds: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<GoodsDTO>>

    /**
     * filterCode fills the same path position that fetchSpecialGoods calls specialCode.
     */
    @GET("/v1/specials/{filterCode}/categories")
    suspend fun fetchSpecialCategories(
        @Path("filterCode") filterCode: String,
        @Query("locale") locale: String,
    ): ResponseDTO<SpecialPageCategoriesDTO>

    /**
     * Returns a single CartDTO for the added item, while fetchCart returns a list.
     */
    @POST("/v2/member/activity/cart")
    suspend fun addActivityToCart(
        @Body body: AddActivityInCartParameter,
    ): ResponseDTO<CartDTO>

    /**
     * Needs locale and currency so the cart entries come back localized and priced.
     */
    @GET("/v2/member/cart")
    suspend fun fetchCart(
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<List<CartDTO>>

    /**
     * Retrofit repeats the key once per list element, e.g. listOf(3, 8) gives
     * ?cartIds=3&cartIds=8. An empty list adds no cartIds parameter. Returns Unit.
     */
    @DELETE("/v2/member/cart")
    suspend fun deleteCartItems(
        @Query("cartIds") cartIds: List<Long>,
    )

    /**
     * Statement lookup needs only the order number, with no locale or currency.
     */
    @GET("/v1/orders/{orderNumber}/statement")
    suspend fun fetchOrderStatement(
        @Path("orderNumber") orderNumber: String,
    ): ResponseDTO<OrderStatementDTO>

    /**
     * The v2 order detail is priced and localized through the two query values.
     */
    @GET("/v2/orders/{orderNumber}")
    suspend fun fetchOrderDetail(
        @Path("orderNumber") orderNumber: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<OrderDetailDTO>

    /**
     * Shares its path with updateOrdersUserInfo, using GET to read what that PUT writes.
     */
    @GET("/v2/orders/{orderNumber}/userInfo")
    suspend fun fetchOrdersUserInfo(
        @Path("orderNumber") orderNumber: String,
        @Query("locale") locale: String,
    ): ResponseDTO<OrdersUserInfoDTO>

    /**
     * The same path as fetchOrdersUserInfo, with PUT and an OrdersUserInfoParameter body. The
     * payload is untyped.
     */
    @PUT("/v2/orders/{orderNumber}/userInfo")
    suspend fun updateOrdersUserInfo(
        @Path("orderNumber") orderNumber: String,
        @Body body: OrdersUserInfoParameter,
    ): ResponseDTO<Any>

    /**
     * Only the envelope is typed, and the payload is Any.
     */
    @GET("/v2/orders/{orderNumber}/available")
    suspend fun checkOrderAvailable(
        @Path("orderNumber") orderNumber: String,
    ): ResponseDTO<Any>

    /**
     * Returns the payment methods offered for one order number.
     */
    @GET("/v1/payment/orders/{orderNumber}/available-method")
    suspend fun fetchAvailablePaymentMethods(
        @Path("orderNumber") orderNumber: String,
    ): ResponseDTO<PaymentOrdersAvailableMethodDTO>

    /**
     * A POST body carries all affiliate payment data, and nothing goes in the URL.
     */
    @POST("/v1/orders/info/affiliate")
    suspend fun completeAffiliatePayment(
        @Body body: AffiliateCompletePaymentBody,
    ): ResponseDTO<Any>

    /**
     * Same untyped-payload pattern as completeAffiliatePayment.
     */
    @POST("/v1/orders/outlink/complete-pay")
    suspend fun completeOutLinkPayment(
        @Body body: OutLinkCompletePayUrlBody,
    ): ResponseDTO<Any>

    /**
     * Carries its counter data in an UpdateOutLinkCountBody, and nothing goes in the URL.
     */
    @POST("/v1/orders/update-outlink-count")
    suspend fun updateOutLinkCount(
        @Body body: UpdateOutLinkCountBody,
    ): ResponseDTO<Any>

    /**
     * The v2 balance takes only currency. The v1 variant below adds an order number but returns
     * the same DTO.
     */
    @GET("/v2/member/points/balance")
    suspend fun fetchMemberPointsBalance(
        @Query("currency") currency: String,
    ): ResponseDTO<MemberPointsBalanceDTO>

    /**
     * Order-scoped balance under the v1 path, returning the same MemberPointsBalanceDTO as the v2
     * call.
     */
    @GET("/v1/member/points/balance/{orderNumber}")
    suspend fun fetchMemberPointsBalanceByOrder(
        @Path("orderNumber") orderNumber: String,
        @Query("currency") currency: String,
    ): ResponseDTO<MemberPointsBalanceDTO>

    /**
     * Returns a MutableList, so a caller can append later pages into the returned list.
     */
    @GET("/v2/member/points")
    suspend fun fetchMemberPoints(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<MutableList<MemberPointDTO>>

    /**
     * All eight query values are required. sort, direction and both dates are forwarded as strings
     * unchanged.
     */
    @GET("/v2/order-goods")
    suspend fun fetchOrderGoodsHistory(
        @Query("locale") locale: String,
        @Query("statusType") statusType: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): ResponseDTO<List<OrderHistoryByActivityDTO>>

    /**
     * orderGoodsId is a Long, unlike the String orderGoodId in fetchFreeVouchers.
     */
    @GET("/v2/order-goods/{orderGoodsId}")
    suspend fun fetchOrderGoodsDetail(
        @Path("orderGoodsId") orderGoodsId: Long,
        @Query("locale") locale: String,
    ): ResponseDTO<OrderHistoryDetailByActivityDTO>

    /**
     * The v1 order-goods call has the paging and sort values of the v2 history but no date range,
     * and returns VoucherByActivityDTO.
     */
    @GET("/v1/order-goods")
    suspend fun fetchVouchersByActivity(
        @Query("locale") locale: String,
        @Query("statusType") statusType: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
    ): ResponseDTO<List<VoucherByActivityDTO>>

    /**
     * subject rides in the query even on PUT, and the body must be the Edit subtype of
     * UploadCommentBody.
     */
    @PUT("/v1/comments/{commentId}")
    suspend fun editComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
        @Body body: UploadCommentBody.Edit,
    ): ResponseDTO<CommentByPostingDTO>

    /**
     * The goods id is a query value rather than a path segment, and the body is the Write subtype.
     */
    @POST("/v1/comments")
    suspend fun writeComment(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long,
        @Body body: UploadCommentBody.Write,
    ): ResponseDTO<CommentByPostingDTO>

    /**
     * Reads an existing comment by id, with subject as a query value.
     */
    @GET("/v1/comments/{commentId}")
    suspend fun fetchCommentByWrittenBefore(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
    ): ResponseDTO<CommentByWrittenBeforeDTO>

    /**
     * All three identifiers are required query values, including the order goods index.
     */
    @GET("/v1/comments/rate/items")
    suspend fun fetchRateItemsForWrite(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long,
        @Query("orderGoodIdx") orderGoodIdx: Long,
    ): ResponseDTO<CommentDetailRateForWriteDTO>

    /**
     * Combines a path id, a locale query value and a RefundOrderGoodsBody in one POST.
     */
    @POST("/v1/refund/order-goods/{orderGoodsIdx}")
    suspend fun requestRefundOrderGoods(
        @Path("orderGoodsIdx") orderGoodsIdx: Long,
        @Query("locale") locale: String,
        @Body body: RefundOrderGoodsBody,
    ): ResponseDTO<Any>

    /**
     * A null categoryId is dropped from the URL, so the request then filters by area alone.
     */
    @GET("/v1/magazines")
    suspend fun fetchMagazines(
        @Query("areaId") areaId: Long,
        @Query("categoryId") categoryId: Long?,
        @Query("locale") locale: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<List<MagazineDTO>>

    /**
     * categoryIds and areaIds are single joined strings, as in the activity search.
     */
    @GET("/v1/magazines/all")
    suspend fun fetchAllMagazines(
        @Query("sortType") sortType: String,
        @Query("categoryIds") categoryIds: String,
        @Query("areaIds") areaIds: String,
        @Query("locale") locale: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResponseDTO<List<MagazineDTO>>

    /**
     * A null goodsId is omitted from the query.
     */
    @GET("/v1/comments/goods-detail-item")
    suspend fun fetchCommentsDetailItem(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long?,
    ): ResponseDTO<CommentsDetailDTO>

    /**
     * Takes a nullable goodsId like fetchCommentsDetailItem, plus required paging and sortKey.
     */
    @GET("/v1/comments")
    suspend fun fetchComments(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sortKey") sortKey: String,
    ): ResponseDTO<CommentsDTO>

    /**
     * sortKey defaults to "NEW" here, unlike fetchComments where the caller must pass it.
     */
    @GET("/v1/comments/photos")
    suspend fun fetchCommentPhotos(
        @Query("subject") subject: String,
        @Query("goodsId") goodsId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sortKey") sortKey: String = "NEW",
    ): ResponseDTO<CommentsByPhotoDTO>

    /**
     * subject defaults to "all" when the caller omits it.
     */
    @GET("/v2/member/comments/counts")
    suspend fun fetchCydaRelCounts(
        @Query("subject") subject: String = "all",
    ): ResponseDTO<CydaRelCountDTO>

    /**
     * Shares CydaRelCountDTO and the "all" default with fetchCydaRelCounts but uses the
     * commentable path.
     */
    @GET("/v2/member/comments/commentable/counts")
    suspend fun fetchCommentableReviewCounts(
        @Query("subject") subject: String = "all",
    ): ResponseDTO<CydaRelCountDTO>

    /**
     * No subject filter here, and paging values are required.
     */
    @GET("/v2/member/comments/commentable")
    suspend fun fetchWritableReviews(
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<MemberWritableReviewDTO>>

    /**
     * subject defaults to "all" and size to 30, so fetchMyComments(page, locale) asks for 30
     * items.
     */
    @GET("/v2/member/comments")
    suspend fun fetchMyComments(
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("subject") subject: String = "all",
        @Query("size") size: Int = 30,
    ): ResponseDTO<List<MemberMyReviewDTO>>

    /**
     * The payload is a plain String rather than a model.
     */
    @POST("/v1/comments/{commentId}/report")
    suspend fun reportComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
    ): ResponseDTO<String>

    /**
     * Same shape as reportComment, ending in /blind.
     */
    @POST("/v1/comments/{commentId}/blind")
    suspend fun blindComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
    ): ResponseDTO<String>

    /**
     * isLiked is sent as like=true or like=false, so the same call either sets or clears the like.
     */
    @PUT("/v1/comments/{commentId}/likes")
    suspend fun updateCommentLike(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
        @Query("like") isLiked: Boolean,
    ): ResponseDTO<CommentLikeDTO>

    /**
     * Returns Any, not ResponseDTO, so the body is decoded without the envelope model.
     */
    @DELETE("/v1/comments/{commentId}")
    suspend fun deleteComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String,
    ): Any

    /**
     * Takes no arguments and returns a single MemberBenefitDTO.
     */
    @GET("/v2/member/comments/benefit")
    suspend fun fetchMemberBenefit(): ResponseDTO<MemberBenefitDTO>

    /**
     * The complaint is sent entirely as an InconvenienceComplaintBody, and the payload is untyped.
     */
    @POST("/v1/complaint")
    suspend fun submitComplaint(
        @Body body: InconvenienceComplaintBody,
    ): ResponseDTO<Any>

    /**
     * code goes in the path and is URL-encoded.
     */
    @GET("/v1/event-page/{code}")
    suspend fun fetchEventPage(
        @Path("code") code: String,
        @Query("locale") locale: String,
    ): ResponseDTO<EventPageDTO>

    //------------------
    // MEMBER
    //------------------
    @GET("/v1/member/coupon/{orderNumber}")
    suspend fun fetchMemberCouponsByOrderNumber(
        @Path("orderNumber") orderNumber: String,
        @Query("couponClientStatus") couponClientStatus: String,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int,
    ): ResponseDTO<List<MemberCouponDTO>>

    /**
     * The goods id is the only input, with no locale or currency.
     */
    @GET("/v1/marketing/activities/{goodsId}")
    suspend fun fetchMarketingActivity(
        @Path("goodsId") goodsId: Long,
    ): ResponseDTO<MarketingActivityDTO>

    /**
     * Area counterpart of fetchMarketingActivity.
     */
    @GET("/v1/marketing/areas/{areaId}")
    suspend fun fetchMarketingArea(
        @Path("areaId") areaId: Long,
    ): ResponseDTO<MarketingAreaDTO>


    /**
     * Returns Unit, so the response body is ignored. deviceType is a query value alongside the
     * body.
     */
    @POST("/v1/member/marketing/airbridge/{orderNumber}")
    suspend fun sendAirBridgePaymentSuccess(
        @Path("orderNumber") orderNumber: String,
        @Query("deviceType") deviceType: String,
        @Body body: MarketingAirBridgePaymentSuccessBody,
    )

    /**
     * Takes no area, unlike fetchAreaPopup, but returns the same popup type.
     */
    @GET("/v3/main/popup")
    suspend fun fetchMainPopup(): ResponseDTO<WaugMainPopupDTO>


    //------------------
    // MEMBER
    //------------------

    @POST("/v2/member/renbevan/cart")
    suspend fun addRenbevanCartItems(
        @Body body: List<RenbevanParameter>,
    ): ResponseDTO<List<CartDTO>>


    //------------------
    // OTA
    //------------------
    @GET("/v1/renbevan/stations/{stationCode}/area")
    suspend fun fetchRenbevanStationAreas(
        @Path("stationCode") stationCode: String,
    ): ResponseDTO<List<RenbevanStationsAreaDTO>>


    //------------------
    // ETC
    //------------------
    @GET("/v1/rank/goods/{goodsId}/multi")
    suspend fun fetchRankMultiGoods(
        @Path("goodsId") goodsId: Long,
        @Query("ranking") ranking: Int,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
    ): ResponseDTO<MutableList<RankRequestDTO>>


    /**
     * The path keeps its trailing slash, so the request is /v2/themes/{id}/ exactly.
     */
    @GET("/v2/themes/{themeId}/")
    suspend fun fetchThemeDetail(
        @Path("themeId") themeId: Long,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
    ): ResponseDTO<ThemeDetailDTO>


    /**
     * The Kotlin name categoryId is sent under the key categoryIds. Being a nullable Long, it is
     * left out of the URL when null.
     */
    @GET("/v1/magazines/continents/all")
    suspend fun fetchMagazineContinents(
        @Query("categoryIds") categoryId: Long?,
        @Query("locale") locale: String,
    ): ResponseDTO<List<MagazineContinentDTO>>

    /**
     * lat and lng are Strings sent exactly as the caller formats them. distance defaults to 10 and
     * size to 5.
     */
    @GET("/v1/goods/gps-goods")
    suspend fun fetchGpsGoods(
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("page") page: Int,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
        @Query("distance") distance: Int = 10,
        @Query("size") size: Int = 5,
    ): ResponseDTO<MutableList<GoodsDTO>>

    /**
     * distance and size both default to 10, which differs from fetchGpsGoods, whose size defaults
     * to 5.
     */
    @GET("/v1/goods/{goodId}/nears")
    suspend fun fetchNearGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
        @Query("distance") distance: Int = 10,
        @Query("size") size: Int = 10,
    ): ResponseDTO<MutableList<GoodsDTO>>

    /**
     * The Kotlin name hostId fills the {sellerId} placeholder. goodsId travels as a query value.
     */
    @GET("/v1/seller/info/{sellerId}")
    suspend fun fetchSellerInfo(
        @Path("sellerId") hostId: Long,
        @Query("goodsId") goodsId: Long,
    ): ResponseDTO<HostDetailDTO>


    /**
     * Posts a ReCaptchaAssessment body and returns the server's MemberReCaptchaAssessmentDTO.
     */
    @POST("/v1/member/recaptcha/assessment")
    suspend fun assessRecaptcha(
        @Body body: ReCaptchaAssessment,
    ): ResponseDTO<MemberReCaptchaAssessmentDTO>

    /**
     * Returns an AuthValidLimitTimeDTO for the issued code rather than an untyped payload.
     */
    @POST("/v1/member/email-auth/code")
    suspend fun issueEmailAuthCode(
        @Body body: IssueEmailAuthCodeBody,
    ): ResponseDTO<AuthValidLimitTimeDTO>

    /**
     * All three identifiers are required query values on a GET.
     */
    @GET("/v1/voucher/mobile")
    suspend fun fetchRaldeNix(
        @Query("orderNumber") orderNumber: String,
        @Query("orderGoodsId") orderGoodsId: Long,
        @Query("goodsId") goodsId: Long,
    ): ResponseDTO<RaldeNixInfoDTO>
}

/*
 * Declares the Retrofit endpoints of the main API. Each returns an RxJava `Single` or
 * `Completable` that performs the request when subscribed. Most answers are wrapped in
 * `ResponseDTO`. A few return a raw Retrofit `Response` (the session check and the form-encoded
 * card request) or `Any` (some deletes, uploads and the order info update), so callers unwrap them
 * differently. Bodies are mostly Gson `JsonObject` or `JsonArray`, and images go as multipart.
 * Locale, currency and environment are sent only on the calls that declare them. Several methods
 * share `POST v1/pay/request` and differ only in body encoding and in the DTO the answer is parsed
 * into.
 */
package api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.php.RaldeNixInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDetailDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.data.model.response.activities.options.ActivityOptionDTO
import kr.co.belrato.core.data.model.response.activities.tours.TourDetailDTO
import kr.co.belrato.core.data.model.response.areas.AreaCategoryTop3DTO
import kr.co.belrato.core.data.model.response.areas.AreaDetailDTO
import kr.co.belrato.core.data.model.response.areas.AreaMapMetaDTO
import kr.co.belrato.core.data.model.response.comments.CommentByPostingDTO
import kr.co.belrato.core.data.model.response.comments.CommentsDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentLikeDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.core.data.model.response.comments.write.CommentByWrittenBeforeDTO
import kr.co.belrato.core.data.model.response.comments.write.CommentDetailRateForWriteDTO
import kr.co.belrato.core.data.model.response.common.BannerListDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.continents.ContinentDTO
import kr.co.belrato.core.data.model.response.events.EventPageDTO
import kr.co.belrato.core.data.model.response.magezines.MagazineDTO
import kr.co.belrato.core.data.model.response.magezines.MagazineDetailDTO
import kr.co.belrato.core.data.model.response.magezines.MagazineInfoDTO
import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import kr.co.belrato.core.data.model.response.marketings.MarketingActivityDTO
import kr.co.belrato.core.data.model.response.marketings.MarketingAreaDTO
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.members.myReviews.MyReviewsDTO
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsListDTO
import kr.co.belrato.core.data.model.response.members.points.MemberPointDTO
import kr.co.belrato.core.data.model.response.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.data.model.response.orders.OrderCouponAmountDTO
import kr.co.belrato.core.data.model.response.orders.PaymentMethodDTO
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.core.data.model.payments.PaymentAdyenDataDTO
import kr.co.belrato.core.data.model.payments.NaverPayDataDTO
import kr.co.belrato.core.data.model.payments.TossDataDTO
import kr.co.belrato.core.data.model.response.orders.commentable.CommentableOrdersDTO
import kr.co.belrato.core.data.model.response.orders.v1.OrdersRequestDataDTO
import kr.co.belrato.core.data.model.response.orders.v2.cart.CartOrderParameter
import kr.co.belrato.core.data.model.response.orders.v2.cart.OrderNumberDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.OrdersUserInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.OrderInfoParameter
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCalendarPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRefundPolicyDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationSearchContentsDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationServiceDetailDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationsAreaDTO
import kr.co.belrato.core.data.model.response.search.SearchAreaDTO
import kr.co.belrato.core.data.model.response.search.SearchKeywordDTO
import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoriesDTO
import kr.co.belrato.core.data.model.response.themes.ThemeDTO
import kr.co.belrato.core.data.model.response.themes.ThemeDetailDTO
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The main API as InternalRepository calls it (RxJava): every call answers a ResponseDTO, and the
 * locale, currency and environment ("app") go along as query parameters.
 */
interface WaugService {
    /**
     * Dates are plain strings in whatever format the caller builds. `getActivityCalendarDate`
     * below asks about one date of the same goods.
     */
    @GET("v1/activity/{goodId}/calendar")
    fun getActivityCalendar(
        @Path("goodId") goodId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ActivityCalendarDTO>>

    /**
     * Adds an accommodation wish from a JSON body. Removal is the `DELETE` on
     * `v1/accommodation/{accommodationId}/wish`, which takes the id from the path instead.
     */
    @POST("v1/accommodation/wish")
    fun addAccommodationWish(
        @Body body: JsonObject
    ): Single<ResponseDTO<Any>>

    /**
     * Same goods id and locale/currency pair as `getActivityCalendar`, narrowed to one
     * `selectedDate`.
     */
    @GET("v1/activity/{goodId}/calendar/date")
    fun getActivityCalendarDate(
        @Path("goodId") goodId: Long,
        @Query("selectedDate") selectedDate: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ActivityCalendarDateDTO>>

    /**
     * Retrofit repeats a `List` query once per element, so `cartIds` `[3, 5]` becomes
     * `cartIds=3&cartIds=5`, and an empty list sends no `cartIds` at all. The answer is typed
     * `Any`, not `ResponseDTO`.
     */
    @DELETE("v1/cart/items")
    fun deleteCartItems(
        @Query("cartIds") cartIds: List<Long>
    ): Single<Any>

    /**
     * Goods by id. `getGoodsDetail` reads the detail path for the same id.
     */
    @GET("v1/goods/{goodId}")
    fun getGoods(
        @Path("goodId") goodId: Long,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<GoodsDTO>>

    /**
     * Removes a goods wish by path id. Adding one goes through `addGoodsWish` with a JSON body.
     */
    @DELETE("v1/goods/{goodId}/wish")
    fun removeGoodsWish(
        @Path("goodId") goodId: Long
    ): Single<ResponseDTO<Any>>

    /**
     * Detail of one goods item, with no environment parameter.
     */
    @GET("v1/goods/{goodId}/detail")
    fun getGoodsDetail(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<GoodsDetailDTO>>

    /**
     * Counterpart of `addAccommodationWish`: the id travels in the path and there is no body.
     */
    @DELETE("v1/accommodation/{accommodationId}/wish")
    fun removeAccommodationWish(
        @Path("accommodationId") accommodationId: Long
    ): Single<ResponseDTO<Any>>

    /**
     * Answers the goods' options as a list inside `ResponseDTO`.
     */
    @GET("v1/activity/{goodId}/options")
    fun getActivityOptions(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<ActivityOptionDTO>>>

    /**
     * Sends member fields as a JSON body and answers a `MemberDTO`, the same type `getMemberInfo`
     * returns.
     */
    @PUT("v1/member")
    fun updateMember(
        @Body body: JsonObject
    ): Single<ResponseDTO<MemberDTO>>

    /**
     * A null `areaId` is left out of the query string. The caller supplies `environment`; nothing
     * here fills it in.
     */
    @GET("v1/goods/{goodSectionCode}/sections")
    fun getGoodsSections(
        @Path("goodSectionCode") goodSectionCode: String,
        @Query("areaId") areaId: Long?,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("environment") environment: String
    ): Single<ResponseDTO<List<SectionDTO>>>

    /**
     * The whole `MultipartBody` is the request body, so the caller builds the parts. The answer is
     * typed `Any`.
     */
    @POST("v1/profile/image")
    fun uploadProfileImage(
        @Body body: MultipartBody
    ): Single<Any>

    /**
     * Answers `Any`, so the caller gets no typed body, only success or an error from the `Single`.
     */
    @PUT("v1/order/{orderNumber}/info")
    fun updateOrderInfo(
        @Path("orderNumber") orderNumber: String,
        @Body body: JsonObject
    ): Single<Any>

    /**
     * Keyed by the goods id in the path and `jalvaNexId` in the query. No currency is sent.
     */
    @GET("v1/tour/{goodsId}/detail")
    fun getTourDetail(
        @Path("goodsId") goodsId: Long,
        @Query("jalvaNexId") jalvaNexId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<TourDetailDTO>>

    /**
     * Uploads comment images as multipart and answers a list of `Long` values.
     */
    @POST("v1/comment/images")
    fun uploadCommentImages(
        @Body body: MultipartBody
    ): Single<ResponseDTO<List<Long>>>

    /**
     * Coordinates go as strings here, while `getNearAccommodations` takes `Double` values. `page`
     * picks the result page.
     */
    @GET("v1/nearby/goods")
    fun getNearbyGoods(
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("page") page: Int,
        @Query("currency") currency: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Goods near another goods item, found by its id rather than by coordinates.
     */
    @GET("v1/goods/{goodId}/nears")
    fun getNearGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Answers an untyped `ResponseDTO`. `requestPhoneAuth` posts to the sibling path
     * `v1/phone/auth/request` and answers a `String`.
     */
    @POST("v1/phone/auth/verify")
    fun verifyPhoneAuth(
        @Body body: JsonObject
    ): Single<ResponseDTO<Any>>

    /**
     * The station code goes in the path, and the answer is a list of `RenbevanStationsAreaDTO`.
     */
    @GET("v1/renbevan/{stationCode}/stations/area")
    fun getRenbevanStationsArea(
        @Path("stationCode") stationCode: String
    ): Single<ResponseDTO<List<RenbevanStationsAreaDTO>>>

    /**
     * Looks up by order number, order goods id and goods id, all three as query parameters.
     */
    @GET("v1/voucher/mobile")
    fun getRaldeNix(
        @Query("orderNumber") orderNumber: String,
        @Query("orderGoodsId") orderGoodsId: Long,
        @Query("goodsId") goodsId: Long
    ): Single<ResponseDTO<RaldeNixInfoDTO>>

    /**
     * Magazine detail by id in the path; only `locale` is sent.
     */
    @GET("v1/magazine/{magazineId}/detail")
    fun getMagazineDetail(
        @Path("magazineId") magazineId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<MagazineDetailDTO>>

    /**
     * Page-based goods list with no size parameter.
     */
    @GET("v1/goods/by/page")
    fun getGoodsByPage(
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Here the path segment is an area id, not a magazine id.
     */
    @GET("v1/magazine/{areaId}/info")
    fun getMagazineInfo(
        @Path("areaId") areaId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<MagazineInfoDTO>>

    /**
     * One page of accommodations, with no size parameter.
     */
    @GET("v1/accommodations")
    fun getAccommodations(
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<AccommodationDTO>>>

    /**
     * A null `categoryId` is left out of the query string, while `page` is always sent.
     */
    @GET("v1/magazines/{areaId}")
    fun getMagazines(
        @Path("areaId") areaId: Long,
        @Query("categoryId") categoryId: Long?,
        @Query("page") page: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<MagazineDTO>>>

    /**
     * Returns the raw Retrofit `Response`, so a non-2xx status arrives as a value carrying its
     * code instead of as an error in the `Single`. The body is read as `Unit`.
     */
    @GET("v1/session/check")
    fun getSessionCheck(): Single<Response<Unit>>

    /**
     * Sends `size` and `locale` as query parameters.
     */
    @GET("v1/popular/areas")
    fun getPopularAreas(
        @Query("size") size: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<PopularAreaDTO>>>

    /**
     * Paged by `page` alone; `locale` is the only other parameter.
     */
    @GET("v1/commentable/orders")
    fun getCommentableOrders(
        @Query("page") page: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<CommentableOrdersDTO>>

    /**
     * No paging parameters; only `locale` and `currency`.
     */
    @GET("v1/recommended/goods")
    fun getRecommendedGoods(
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Themes with `locale` only. `getAreaThemes` narrows the list to one area and adds `size`.
     */
    @GET("v1/themes")
    fun getThemes(
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<ThemeDTO>>>

    /**
     * Takes only the goods id, with no locale or currency.
     */
    @GET("v1/marketing/{goodsId}/activity")
    fun getMarketingActivity(
        @Path("goodsId") goodsId: Long
    ): Single<ResponseDTO<MarketingActivityDTO>>

    /**
     * A `Completable` completes on a 2xx status and ignores the body; any other status is an
     * error. `environment` rides in the query, while the payment data goes in the JSON body.
     */
    @POST("v1/marketing/{orderNumber}/payment/success")
    fun postMarketingPaymentSuccess(
        @Path("orderNumber") orderNumber: String,
        @Query("environment") environment: String,
        @Body body: JsonObject
    ): Completable

    /**
     * Area counterpart of `getMarketingActivity`, keyed by area id in the path.
     */
    @GET("v1/marketing/{areaId}/area")
    fun getMarketingArea(
        @Path("areaId") areaId: Long
    ): Single<ResponseDTO<MarketingAreaDTO>>

    /**
     * `status` is a free string passed through unchanged. `getOrderCoupons` takes the same status
     * and paging set for one order.
     */
    @GET("v1/member/coupons")
    fun getMemberCoupons(
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int
    ): Single<ResponseDTO<List<MemberCouponDTO>>>

    /**
     * No parameters; answers a `MemberDTO`.
     */
    @GET("v1/member/info")
    fun getMemberInfo(): Single<ResponseDTO<MemberDTO>>

    /**
     * `sort` and `direction` are passed as given strings; `page` and `size` set the window.
     */
    @GET("v1/order/goods/list")
    fun getOrderGoodsList(
        @Query("locale") locale: String,
        @Query("statusType") statusType: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String,
        @Query("direction") direction: String
    ): Single<ResponseDTO<List<OrderGoodsListDTO>>>

    /**
     * One order goods line by its id, with `locale` only.
     */
    @GET("v1/order/{orderGoodsId}/goods/detail")
    fun getOrderGoodsDetail(
        @Path("orderGoodsId") orderGoodsId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<OrderGoodsDetailDTO>>

    /**
     * Paged with `page` and `size`, plus `locale` and `currency`.
     */
    @GET("v1/member/points")
    fun getMemberPoints(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<MemberPointDTO>>

    /**
     * Same signature and answer type as `getMemberPointsBalanceByCurrency`; only the path differs.
     */
    @GET("v1/member/points/balance")
    fun getMemberPointsBalance(
        @Query("currency") currency: String
    ): Single<ResponseDTO<MemberPointsBalanceDTO>>

    /**
     * Differs from `getMemberPointsBalance` only in its path.
     */
    @GET("v1/member/points/balance/by/currency")
    fun getMemberPointsBalanceByCurrency(
        @Query("currency") currency: String
    ): Single<ResponseDTO<MemberPointsBalanceDTO>>

    /**
     * Answers one `CartDTO`. `addRenbevanCarts` instead posts a `JsonArray` and answers a list.
     */
    @POST("v1/cart/item/for/activity")
    fun addCartItemForActivity(
        @Body body: JsonObject
    ): Single<ResponseDTO<CartDTO>>

    /**
     * `goodsIds` is one string, so the caller joins the ids itself. The `List` parameters
     * elsewhere are expanded by Retrofit into repeated keys instead.
     */
    @GET("v1/goods/by/ids")
    fun getGoodsByIds(
        @Query("goodsIds") goodsIds: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Takes a `JsonArray` body and answers a list of `CartDTO`.
     */
    @POST("v1/renbevan/carts")
    fun addRenbevanCarts(
        @Body body: JsonArray
    ): Single<ResponseDTO<List<CartDTO>>>

    /**
     * Paged by `page`, with `locale`.
     */
    @GET("v1/my/reviews")
    fun getMyReviews(
        @Query("page") page: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<MyReviewsDTO>>

    /**
     * Banners keyed by area id in the path, with `locale` and `environment` in the query.
     */
    @GET("v1/banners/{areaId}")
    fun getBanners(
        @Path("areaId") areaId: Long,
        @Query("locale") locale: String,
        @Query("environment") environment: String
    ): Single<ResponseDTO<BannerListDTO>>

    /**
     * Same parameters as `getSimilarGoods`; `size` is required.
     */
    @GET("v1/related/{goodId}/goods")
    fun getRelatedGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
        @Query("size") size: Int
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Answers one `AreaCategoryTop3DTO` for the area.
     */
    @GET("v1/area/{areaId}/category/top3")
    fun getAreaCategoryTop3(
        @Path("areaId") areaId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<AreaCategoryTop3DTO>>

    /**
     * A null `filter` is omitted. A Kotlin caller that leaves out `size` sends 30, because the
     * interface default is passed to Retrofit like any other argument.
     */
    @GET("v1/area/{areaId}/goods")
    fun getAreaGoods(
        @Path("areaId") areaId: Long,
        @Query("page") page: Int,
        @Query("sortType") sortType: String,
        @Query("filter") filter: String?,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int = 30
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Issues a `GET` with no body on `v1/order/{orderNumber}/available` and answers an untyped
     * `ResponseDTO`.
     */
    @GET("v1/order/{orderNumber}/available")
    fun cancelOrder(
        @Path("orderNumber") orderNumber: String
    ): Single<ResponseDTO<Any>>

    /**
     * Area detail with `locale` and `currency`.
     */
    @GET("v1/area/{areaId}/detail")
    fun getAreaDetail(
        @Path("areaId") areaId: Long,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<AreaDetailDTO>>

    /**
     * The coupon code goes in the query while the order number goes in the path; the answer is an
     * `OrderCouponAmountDTO`.
     */
    @GET("v1/order/{orderNumber}/coupon/amount")
    fun getOrderCouponAmount(
        @Path("orderNumber") orderNumber: String,
        @Query("code") code: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("environment") environment: String
    ): Single<ResponseDTO<OrderCouponAmountDTO>>

    /**
     * All of an area's magazines in one list, with no page parameter, unlike `getMagazines`.
     */
    @GET("v1/area/{areaId}/magazines")
    fun getAreaMagazines(
        @Path("areaId") areaId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<MagazineDTO>>>

    /**
     * Same status, page and size parameters as `getMemberCoupons`, scoped to one order in the
     * path.
     */
    @GET("v1/order/{orderNumber}/coupons")
    fun getOrderCoupons(
        @Path("orderNumber") orderNumber: String,
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int
    ): Single<ResponseDTO<List<MemberCouponDTO>>>

    /**
     * A null `filter` is omitted from the query, as in `getAreaGoods`.
     */
    @GET("v1/area/{areaId}/map/meta")
    fun getAreaMapMeta(
        @Path("areaId") areaId: Long,
        @Query("filter") filter: String?,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<AreaMapMetaDTO>>>

    /**
     * Order detail by order number, with `locale` and `currency`.
     */
    @GET("v1/order/{orderNumber}/detail")
    fun getOrderDetail(
        @Path("orderNumber") orderNumber: String,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<OrderDetailDTO>>

    /**
     * Same parameters as `getRelatedGoods`, on the similar path.
     */
    @GET("v1/similar/{goodId}/goods")
    fun getSimilarGoods(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String,
        @Query("size") size: Int
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Posts the order as JSON and answers `OrdersRequestDataDTO`.
     */
    @POST("v1/activity/order")
    fun createActivityOrder(
        @Body body: JsonObject
    ): Single<ResponseDTO<OrdersRequestDataDTO>>

    /**
     * `size` is required here, unlike `getThemes`.
     */
    @GET("v1/area/{areaId}/themes")
    fun getAreaThemes(
        @Path("areaId") areaId: Long,
        @Query("size") size: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<ThemeDTO>>>

    /**
     * Reads an order's user info. `updateOrderInfo` sends changes to
     * `v1/order/{orderNumber}/info`, a different path.
     */
    @GET("v1/orders/{orderNumber}/user/info")
    fun getOrdersUserInfo(
        @Path("orderNumber") orderNumber: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<OrdersUserInfoDTO>>

    /**
     * Payment method for a booking number in the path.
     */
    @GET("v1/payment/{bookingNumber}/method")
    fun getPaymentMethod(
        @Path("bookingNumber") bookingNumber: String
    ): Single<ResponseDTO<PaymentMethodDTO>>

    /**
     * Takes no arguments and answers one `CreditCardsDTO`.
     */
    @GET("v1/payment/credit-cards")
    fun getCreditCards(): Single<ResponseDTO<CreditCardsDTO>>

    /**
     * A points payment posts to its own path, unlike the pay-method requests below that share
     * `v1/pay/request`.
     */
    @POST("v1/payment/point")
    fun postPointPayment(
        @Body body: JsonObject
    ): Single<ResponseDTO<Any>>

    /**
     * Card payment through Adyen, on the payment request of the other pay methods: the body
     * (PaymentAdyenModel.toBody) holds the order, payMethod "ipn" and the encrypted card fields.
     */
    @POST("v1/pay/request")
    fun postAdyenPayments(
        @Body body: JsonObject
    ): Single<ResponseDTO<PaymentAdyenDataDTO>>

    /** The details an Adyen action component (3DS2, redirect) returned, for the same order. */
    @POST("v1/payment/{orderNumber}/adyen/details")
    fun postAdyenPaymentsDetails(
        @Path("orderNumber") orderNumber: String,
        @Body body: JsonObject
    ): Single<ResponseDTO<PaymentAdyenDataDTO>>

    /**
     * The older payment screens' payment request, one per pay method (the body's payMethod):
     * Naver Pay answers with the page that takes the payment.
     */
    @POST("v1/pay/request")
    fun postNaverPayRequest(
        @Body body: JsonObject
    ): Single<ResponseDTO<NaverPayDataDTO>>

    /** [postNaverPayRequest] for Toss: the answer holds the Toss checkout page. */
    @POST("v1/pay/request")
    fun postTossPayRequest(
        @Body body: JsonObject
    ): Single<ResponseDTO<TossDataDTO>>

    /** [postNaverPayRequest] for a registered card (form fields): the answer is the card payment's HTML. */
    @FormUrlEncoded
    @POST("v1/pay/request")
    fun postKeyInPayRequest(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<String>>

    /**
     * Banner list keyed by banner code, whereas `getBanners` keys by area id.
     */
    @GET("v1/banner/{bannerCode}/list")
    fun getBannerList(
        @Path("bannerCode") bannerCode: String,
        @Query("locale") locale: String,
        @Query("environment") environment: String
    ): Single<ResponseDTO<BannerListDTO>>

    /**
     * Answers a `String` inside `ResponseDTO`.
     */
    @POST("v1/phone/auth/request")
    fun requestPhoneAuth(
        @Body body: JsonObject
    ): Single<ResponseDTO<String>>

    /**
     * Answers the comment's content as a `String`.
     */
    @GET("v1/comment/{commentId}/content")
    fun getCommentContent(
        @Path("commentId") commentId: Long
    ): Single<ResponseDTO<String>>

    /**
     * The `v1/comment/{subject}` path takes `POST` to create, `PUT` to update and `DELETE` to
     * remove. Create and update both answer `CommentByPostingDTO`.
     */
    @POST("v1/comment/{subject}")
    fun createComment(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Body body: JsonObject
    ): Single<ResponseDTO<CommentByPostingDTO>>

    /**
     * The whole cart list with `locale` and `currency`, and no paging.
     */
    @GET("v1/carts")
    fun getCarts(
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<CartDTO>>>

    /**
     * Refund for one order goods line, with a JSON body and `locale` in the query.
     */
    @POST("v1/refund/{orderGoodsIdx}")
    fun requestRefund(
        @Path("orderGoodsIdx") orderGoodsIdx: Long,
        @Query("locale") locale: String,
        @Body body: JsonObject
    ): Single<ResponseDTO<Any>>

    /**
     * Looks up by subject in the path and `commentId` in the query.
     */
    @GET("v1/written/{subject}/comment")
    fun getWrittenComment(
        @Path("subject") subject: String,
        @Query("commentId") commentId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<CommentByWrittenBeforeDTO>>

    /**
     * Goods suggestions for one goods id, with `currency` and `locale`.
     */
    @GET("v1/goods/{goodId}/suggestions")
    fun getGoodsSuggestions(
        @Path("goodId") goodId: Long,
        @Query("currency") currency: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Needs both `contentId` and `orderGoodIdx` in the query.
     */
    @GET("v1/comment/{subject}/write/detail")
    fun getCommentWriteDetail(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("orderGoodIdx") orderGoodIdx: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<CommentDetailRateForWriteDTO>>

    /**
     * Answers a `String` for one comment id.
     */
    @GET("v1/comment/{commentId}/summary")
    fun getCommentSummary(
        @Path("commentId") commentId: Long
    ): Single<ResponseDTO<String>>

    /**
     * A `POST` with no body. `subject` travels in the query here, while the single-comment calls
     * put it in the path.
     */
    @POST("v1/comments/{commentId}/report")
    fun reportComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String
    ): Single<ResponseDTO<Any>>

    /**
     * Same shape as `reportComment`, on the blind path.
     */
    @POST("v1/comments/{commentId}/blind")
    fun blindComment(
        @Path("commentId") commentId: Long,
        @Query("subject") subject: String
    ): Single<ResponseDTO<Any>>

    /**
     * A `PUT` without a body. `isLiked` goes as `"true"` or `"false"`, and the answer is a
     * `CommentLikeDTO`.
     */
    @PUT("v1/comment/{subject}/like")
    fun setCommentLike(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("commentId") commentId: Long,
        @Query("isLiked") isLiked: Boolean
    ): Single<ResponseDTO<CommentLikeDTO>>

    /**
     * Title search; a null `areaId` is omitted from the query.
     */
    @GET("v1/goods/by/title")
    fun getGoodsByTitle(
        @Query("title") title: String,
        @Query("page") page: Int,
        @Query("areaId") areaId: Long?,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Paged with both `page` and `size`.
     */
    @GET("v1/comment/{subject}/photos")
    fun getCommentPhotos(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<CommentsByPhotoDTO>>

    /**
     * Retrofit URL-encodes the keyword as a query value.
     */
    @GET("v1/search/keyword")
    fun getSearchKeyword(
        @Query("keyword") keyword: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<SearchKeywordDTO>>

    /**
     * `sortKey` is a free string passed through unchanged.
     */
    @GET("v1/comments/{subject}")
    fun getComments(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("sortKey") sortKey: String,
        @Query("page") page: Int,
        @Query("locale") locale: String
    ): Single<ResponseDTO<CommentsDTO>>

    /**
     * No paging; `locale` only.
     */
    @GET("v1/search/areas")
    fun getSearchAreas(
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<SearchAreaDTO>>>

    /**
     * Detail for a subject and content id, with `locale`.
     */
    @GET("v1/comment/{subject}/detail")
    fun getCommentDetail(
        @Path("subject") subject: String,
        @Query("contentId") contentId: Long,
        @Query("locale") locale: String
    ): Single<ResponseDTO<CommentsDetailDTO>>

    /**
     * A null `areaId` is omitted. Same parameters as `getAreaBestGoods`.
     */
    @GET("v1/area/top/goods")
    fun getAreaTopGoods(
        @Query("areaId") areaId: Long?,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Continents with `locale` only.
     */
    @GET("v1/continents")
    fun getContinents(
        @Query("locale") locale: String
    ): Single<ResponseDTO<List<ContinentDTO>>>

    /**
     * Same parameters as `getAreaTopGoods`, on the best path.
     */
    @GET("v1/area/best/goods")
    fun getAreaBestGoods(
        @Query("areaId") areaId: Long?,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Answers an `OrderNumberDTO` for the created cart order.
     */
    @POST("v1/cart/order")
    fun createCartOrder(
        @Body body: JsonObject
    ): Single<ResponseDTO<OrderNumberDTO>>

    /**
     * The filter code goes in the path, with `locale`.
     */
    @GET("v1/special/{filterCode}/page/categories")
    fun getSpecialPageCategories(
        @Path("filterCode") filterCode: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<SpecialPageCategoriesDTO>>

    /**
     * Answers `Any`; `commentId` goes in the query.
     */
    @DELETE("v1/comment/{subject}")
    fun deleteComment(
        @Path("subject") subject: String,
        @Query("commentId") commentId: Long
    ): Single<Any>

    /**
     * `specialIds` and `keyword` are dropped from the query when null. `specialIds` is one string
     * the caller builds.
     */
    @GET("v1/special/{specialCode}/goods")
    fun getSpecialGoods(
        @Path("specialCode") specialCode: String,
        @Query("sortKey") sortKey: String,
        @Query("specialIds") specialIds: String?,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("locale") locale: String,
        @Query("currency") currency: String,
        @Query("size") size: Int
    ): Single<ResponseDTO<List<GoodsDTO>>>

    /**
     * Posts a JSON body to `v1/codes` and answers an untyped `ResponseDTO`.
     */
    @POST("v1/codes")
    fun submitCodes(
        @Body body: JsonObject
    ): Single<ResponseDTO<Any>>

    /**
     * `commentId` goes in the query and the new content in the JSON body.
     */
    @PUT("v1/comment/{subject}")
    fun updateComment(
        @Path("subject") subject: String,
        @Query("commentId") commentId: Long,
        @Body body: JsonObject
    ): Single<ResponseDTO<CommentByPostingDTO>>

    /**
     * Theme detail with `locale` and `currency`.
     */
    @GET("v1/theme/{themeId}/detail")
    fun getThemeDetail(
        @Path("themeId") themeId: Long,
        @Query("locale") locale: String,
        @Query("currency") currency: String
    ): Single<ResponseDTO<ThemeDetailDTO>>

    /**
     * The page code goes in the query, not the path.
     */
    @GET("v1/event/page")
    fun getEventPage(
        @Query("code") code: String,
        @Query("locale") locale: String
    ): Single<ResponseDTO<EventPageDTO>>

    /**
     * Adds a goods wish with a JSON body.
     */
    @POST("v1/goods/wish")
    fun addGoodsWish(
        @Body body: JsonObject
    ): Single<ResponseDTO<Any>>

    /**
     * Answers a list of `FenvoRioDTO` for one booking number.
     */
    @GET("v1/accommodations/bookings/{bookingNumber}")
    fun getAccommodationBookings(
        @Path("bookingNumber") bookingNumber: String
    ): Single<ResponseDTO<List<FenvoRioDTO>>>

    /**
     * Takes only the id: no locale, currency or stay dates.
     */
    @GET("v1/accommodations/{accommodationId}")
    fun getAccommodationDetail(
        @Path("accommodationId") accommodationId: Long
    ): Single<ResponseDTO<AccommodationDetailDTO>>

    /** Room prices keyed by accommodation id; roomInfo is "adults,age,age,…". */
    @GET("v1/accommodations/prices")
    fun getAccommodationPrices(
        @Query("accommodationIds") accommodationIds: List<Long>,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("roomInfo") roomInfo: String,
        @Query("onlyUniqueRoom") onlyUniqueRoom: Boolean
    ): Single<ResponseDTO<HashMap<Long, ArrayList<AccommodationRoomPriceDTO>>>>

    /**
     * Each `Double` is written as its `toString`, so 37.5 becomes `latitude=37.5`.
     */
    @GET("v1/accommodations/nearby")
    fun getNearAccommodations(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Single<ResponseDTO<List<AccommodationDTO>>>

    /** Answers with the booking number. */
    @POST("v1/accommodations/bookings")
    fun createAccommodationBooking(
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Body body: JsonObject
    ): Single<ResponseDTO<String>>

    /**
     * Both the reservation number and `seq` go in the path. The answer is one `FenvoRioDTO`, the
     * type `getAccommodationBookings` lists.
     */
    @POST("v1/accommodations/reservations/{reservationNumber}/bookings/{seq}/refund")
    fun refundAccommodationBooking(
        @Path("reservationNumber") reservationNumber: String,
        @Path("seq") seq: Long,
        @Body body: JsonObject
    ): Single<ResponseDTO<FenvoRioDTO>>

    /** The room prices of each day of one month ([month] 1 to 12), keyed by date; roomInfo is "adults,age,age,…". */
    @GET("v1/accommodations/{accommodationId}/calendar-prices")
    fun getAccommodationCalendarPrice(
        @Path("accommodationId") accommodationId: Long,
        @Query("year") year: String,
        @Query("month") month: String,
        @Query("roomInfo") roomInfo: String
    ): Single<ResponseDTO<AccommodationCalendarPriceDTO>>

    /** The refund windows of one agent's rate of a room for the stay and guests. */
    @GET("v1/accommodations/{accommodationId}/rooms/{roomId}/refund-policies")
    fun getAccommodationRefundPolicies(
        @Path("accommodationId") accommodationId: Long,
        @Path("roomId") roomId: Long,
        @Query("checkInDate") checkInDate: String,
        @Query("checkOutDate") checkOutDate: String,
        @Query("roomInfo") roomInfo: String,
        @Query("agentId") agentId: Int,
        @Query("agentPriceId") agentPriceId: String
    ): Single<ResponseDTO<List<AccommodationRefundPolicyDTO>>>

    /** The areas of one accommodation service [code], parents with their children. */
    @GET("v1/accommodations/codes/{code}")
    fun getAccommodationAreas(
        @Path("code") code: String
    ): Single<ResponseDTO<List<AccommodationAreaDTO>>>

    /** Areas and accommodations of service [code] whose names match [keyword], one page; areas come with every page. */
    @GET("v1/accommodations/codes/{code}/search")
    fun searchAccommodationContents(
        @Path("code") code: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Single<ResponseDTO<AccommodationSearchContentsDTO>>

    /** The detail of the accommodation service [code]: its classifications. */
    @GET("v1/accommodations/codes/{code}/detail")
    fun getAccommodationServiceDetail(
        @Path("code") code: String
    ): Single<ResponseDTO<AccommodationServiceDetailDTO>>

    /** The accommodations with the given [ids]. */
    @GET("v1/accommodations/by/ids")
    fun getAccommodationsByIds(
        @Query("ids") ids: List<Long>
    ): Single<ResponseDTO<List<AccommodationDTO>>>

    /** The accommodation services (code and name of each), the answer LocationDataSource.getBookings reads them from. */
    @GET("v1/accommodations/bookings")
    fun getAccommodationCommonCodes(): Single<ResponseDTO<AccommodationCommonCodesDTO>>

    /** One page ([page] from 0, [size] each) of the accommodations in the areas [areaIds]; count is the total. */
    @GET("v1/accommodations/areas")
    fun getAccommodationsByAreas(
        @Query("areaIds") areaIds: List<Long>,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Single<ResponseDTO<ArrayList<AccommodationDTO>>>
}

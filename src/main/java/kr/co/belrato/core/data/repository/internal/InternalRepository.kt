/*
 * Wraps each remote call of the app's HTTP service in an RxJava Single or Completable that screens
 * can subscribe to, adding the device locale and the member's chosen currency where an endpoint
 * takes them. Arguments become plain values or a Gson JsonObject body and go to the matching
 * WaugService method. The reply may be reshaped in a map step, then converted with toNetworkState
 * or toNetworkStateForResponse and finished with applySchedulers. Many write calls skip the
 * NetworkState step and return the raw ResponseDTO or Any. The only shared state is the injected
 * WaugPreference, read for currentCurrency on each call.
 */
package kr.co.belrato.core.data.repository.internal

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import preference.WaugPreference
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kr.co.belrato.core.common.utils.applyCompletableSchedulers
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.common.utils.toJsonArray
import kr.co.belrato.core.common.utils.toJsonObject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.toNetworkState
import kr.co.belrato.core.data.model.toNetworkStateForResponse
import kr.co.belrato.core.data.model.php.RaldeNixInfoDTO
import kr.co.belrato.core.data.model.request.activities.CreateCartItemForActivityParameter
import kr.co.belrato.core.data.model.request.activities.CreateOrderForActivityParameter
import kr.co.belrato.core.data.model.request.carts.renbevan.RenbevanParameter
import kr.co.belrato.core.data.model.request.comments.CommentUploadBody
import kr.co.belrato.core.data.model.request.comments.UploadImageModel
import kr.co.belrato.core.data.model.request.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.data.model.request.members.UpdateMemberBody
import kr.co.belrato.core.data.model.request.members.phones.RequestPhoneAuthBody
import kr.co.belrato.core.data.model.request.members.phones.VerifyPhoneAuthBody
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
import kr.co.belrato.core.data.model.response.orders.commentable.CommentableOrdersDTO
import kr.co.belrato.core.data.model.response.orders.v1.OrdersRequestDataDTO
import kr.co.belrato.core.data.model.response.orders.v2.cart.CartOrderParameter
import kr.co.belrato.core.data.model.response.orders.v2.cart.OrderNumberDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.OrdersUserInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.OrderInfoParameter
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationsAreaDTO
import kr.co.belrato.core.data.model.response.search.SearchAreaDTO
import kr.co.belrato.core.data.model.response.search.SearchKeywordDTO
import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoriesDTO
import kr.co.belrato.core.data.model.response.themes.ThemeDTO
import kr.co.belrato.core.data.model.response.themes.ThemeDetailDTO
import api.WaugService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

/**
 * Both dependencies come from the injection graph and the class keeps no cache of its own, so each
 * call builds a new request that runs when the returned cold Single is subscribed.
 */
class InternalRepository @Inject constructor(
    private val waugPreference: WaugPreference,
    private val service : WaugService
) {

    /**
     * Locale.getDefault().toString() gives the language_COUNTRY form, e.g. "en_US". Both it and
     * currentCurrency are evaluated when this method is called, not when the Single is subscribed,
     * so a Single kept across a currency change still sends the old currency; the same holds for
     * every method here that reads them.
     */
    fun requestActivityCalendar(goodId: Long, startDate: String, endDate: String): Single<NetworkState<ActivityCalendarDTO>> =
        service.getActivityCalendar(goodId, startDate, endDate, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * The body differs from addGoodsWish only by the fixed goodsType field, and it goes to a
     * separate service method; for accommodationId 42 it serializes as
     * {"goodsId":42,"goodsType":"waus"}.
     */
    fun addAccommodationWish(accommodationId: Long): Single<ResponseDTO<Any>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("goodsId", accommodationId)
        jsonObject.addProperty("goodsType", "waus")
        return service.addAccommodationWish(jsonObject)
            .applySchedulers()
    }

    /**
     * selectedDate is forwarded unchanged; no parsing or validation of the date text happens here.
     */
    fun requestActivityCalendarDate(goodId: Long, selectedDate: String): Single<NetworkState<ActivityCalendarDateDTO>> =
        service.getActivityCalendarDate(goodId, selectedDate, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * The list goes to the service unchanged and the result is typed Any, so callers learn only
     * whether the Single succeeded or failed.
     */
    fun deleteCartItems(cartIds: ArrayList<Long>): Single<Any> =
        service.deleteCartItems(cartIds)
            .applySchedulers()

    fun requestGoods(goodId: Long): Single<NetworkState<GoodsDTO>> =
        service.getGoods(goodId, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * Removal needs only the id in the call, whereas addGoodsWish builds a JSON body.
     */
    fun removeGoodsWish(goodId: Long): Single<ResponseDTO<Any>> =
        service.removeGoodsWish(goodId)
            .applySchedulers()

    /**
     * This endpoint takes currency before locale, the reverse of requestGoods; each call follows
     * its own service signature, and swapping the two would send the currency code as the locale.
     */
    fun requestGoodsDetail(goodId: Long): Single<NetworkState<GoodsDetailDTO>> =
        service.getGoodsDetail(goodId, waugPreference.currentCurrency, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    fun removeAccommodationWish(accommodationId: Long): Single<ResponseDTO<Any>> =
        service.removeAccommodationWish(accommodationId)
            .applySchedulers()

    /**
     * emptyList() is handed to toNetworkState here and in the other list-returning methods, while
     * single-object methods call it with no argument.
     */
    fun requestActivityOptions(goodId: Long): Single<NetworkState<List<ActivityOptionDTO>>> =
        service.getActivityOptions(goodId, waugPreference.currentCurrency, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * The body is UpdateMemberBody serialized by toJsonObject; the updated member comes back
     * inside the ResponseDTO envelope with no NetworkState conversion.
     */
    fun updateMember(updateMemberBody: UpdateMemberBody): Single<ResponseDTO<MemberDTO>> =
        service.updateMember(updateMemberBody.toJsonObject())
            .applySchedulers()

    /**
     * The fixed "app" argument is also sent by requestBanners, requestBannerList and
     * requestOrderCouponAmount. The map step runs on the parsed reply before toNetworkState, so
     * callers never see the removed entries.
     */
    fun requestGoodsSections(goodSectionCode: String, areaId: Long? = null): Single<NetworkState<List<SectionDTO>>> =
        service.getGoodsSections(goodSectionCode, areaId, Locale.getDefault().toString(), waugPreference.currentCurrency, "app")
            .map { responseDTO ->
                // Drop accommodations whose main price is zero
                responseDTO.also { it ->
                    it.data?.forEach { sectionDTO ->
                        sectionDTO.accommodations.iterator().run {
                            // Removing through the iterator rather than the list avoids a
                            // ConcurrentModificationException during the walk and edits each
                            // section's accommodations in place, which relies on that collection
                            // being mutable. Sections whose list ends up empty are kept.
                            while (hasNext()) {
                                val accommodationDTO = next()
                                val price = accommodationDTO.mainPrice.price
                                // Exact Double equality: 0.0 is dropped but 0.01 is kept. For
                                // prices [0.0, 15000.0, 0.0] only the 15000.0 accommodation
                                // remains.
                                if (price == 0.0) {
                                    remove()
                                }
                            }
                        }
                    }
                }
            }
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * The file is not checked here; OkHttp's asRequestBody reads it only when the request body is
     * written, so a missing path shows up as an error of the Single. toMediaTypeOrNull yields null
     * for an unparsable mimeType, and the part then has no content type.
     */
    fun uploadProfileImage(imagePath: String, mimeType: String): Single<Any> {
        val multipartBuilder = MultipartBody.Builder()
        val imageFile = File(imagePath)
        // The form field is "profile" and the sent file name is the last path segment, e.g.
        // "/cache/crop/a1.jpg" gives "a1.jpg".
        multipartBuilder.addFormDataPart("profile", imageFile.name,
                imageFile.asRequestBody(mimeType.toMediaTypeOrNull()))
        return service.uploadProfileImage(multipartBuilder.build())
            .applySchedulers()
    }

    /**
     * The order is chosen by orderNumber and the edited values travel in the serialized
     * OrderInfoParameter; the result is untyped.
     */
    fun updateOrderInfo(orderNumber: String, orderInfoParameter: OrderInfoParameter): Single<Any> =
        service.updateOrderInfo(orderNumber, orderInfoParameter.toJsonObject())
            .applySchedulers()

    /**
     * jalvaNexId is forwarded next to goodsId as given; this endpoint receives the locale but no
     * currency.
     */
    fun requestTourDetail(goodsId: Long, jalvaNexId: Long): Single<NetworkState<TourDetailDTO>> =
        service.getTourDetail(goodsId, jalvaNexId, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * Sends one image per call and returns the server's ids as a list of Long, so a caller with
     * several images calls this once per image and gathers the results.
     */
    fun uploadCommentImages(uploadImageModel: UploadImageModel): Single<NetworkState<List<Long>>> {
        val multipartBuilder = MultipartBody.Builder()
        val imageFile = File(uploadImageModel.imagePath)
        // Same part building as uploadProfileImage but under the field name "files", with path and
        // type taken from the UploadImageModel.
        multipartBuilder.addFormDataPart("files", imageFile.name,
                imageFile.asRequestBody(uploadImageModel.mimeType.toMediaTypeOrNull()))
        multipartBuilder.addFormDataPart("repositoryType", "S3")
        multipartBuilder.addFormDataPart("category", "COMMENT")
        multipartBuilder.addFormDataPart("repositoryType", "TEMP")


        // Unlike uploadProfileImage, the reply is converted with toNetworkState instead of being
        // returned raw.
        return service.uploadCommentImages(multipartBuilder.build())
            .toNetworkState()
            .applySchedulers()

    }

    /**
     * lat and lng are Strings forwarded without formatting, and the caller drives paging through
     * page.
     */
    fun requestNearbyGoods(lat: String, lng: String, page: Int): Single<NetworkState<List<GoodsDTO>>> =
        service.getNearbyGoods(lat, lng, page, waugPreference.currentCurrency, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Unlike requestNearbyGoods, which works from coordinates and a page, this asks by an existing
     * goods id and takes no page.
     */
    fun requestNearGoods(goodId: Long): Single<NetworkState<List<GoodsDTO>>> =
        service.getNearGoods(goodId, waugPreference.currentCurrency, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Pairs with requestPhoneAuth; both return the raw ResponseDTO with no NetworkState
     * conversion, so the caller reads the outcome from the envelope.
     */
    fun verifyPhoneAuth(verifyPhoneAuthBody: VerifyPhoneAuthBody): Single<ResponseDTO<Any>> =
        service.verifyPhoneAuth(verifyPhoneAuthBody.toJsonObject())
            .applySchedulers()

    /**
     * Neither locale nor currency is sent; the station code alone selects the result.
     */
    fun requestRenbevanStationsArea(stationCode: String) : Single<NetworkState<List<RenbevanStationsAreaDTO>>> =
        service.getRenbevanStationsArea(stationCode)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * The three ids are forwarded as given, with no locale or currency.
     */
    fun requestRaldeNix(orderNumber: String, orderGoodsId: Long, goodsId: Long): Single<NetworkState<RaldeNixInfoDTO>> =
        service.getRaldeNix(orderNumber, orderGoodsId, goodsId)
            .toNetworkState()
            .applySchedulers()

    /**
     * The magazine endpoints take the locale but never a currency.
     */
    fun requestMagazineDetail(magazineId: Long): Single<NetworkState<MagazineDetailDTO>> =
        service.getMagazineDetail(magazineId, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * The caller's page is forwarded; stopping when a page comes back empty is up to the caller.
     */
    fun requestGoodsByPage(page: Int): Single<NetworkState<List<GoodsDTO>>> =
        service.getGoodsByPage(page, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestMagazineInfo(areaId: Long): Single<NetworkState<MagazineInfoDTO>> =
        service.getMagazineInfo(areaId, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * Same paging pattern as requestGoodsByPage, returning accommodations instead of goods.
     */
    fun requestAccommodations(page: Int): Single<NetworkState<List<AccommodationDTO>>> =
        service.getAccommodations(page, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * A null categoryId is forwarded as null rather than replaced by a default here.
     */
    fun requestMagazines(areaId: Long, categoryId: Long?, page: Int): Single<NetworkState<List<MagazineDTO>>> =
        service.getMagazines(areaId, categoryId, page, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Returns Retrofit's raw Response with no body type, so the caller judges the session from the
     * HTTP status (isSuccessful, code); no NetworkState conversion is applied.
     */
    fun requestSessionCheck(): Single<Response<Unit>> =
        service.getSessionCheck()
            .applySchedulers()

    /**
     * toNetworkStateForResponse keeps the whole ResponseDTO inside the NetworkState, which is why
     * the return type nests the envelope, so callers can read envelope fields besides the data.
     */
    fun requestPopularAreas(size: Int): Single<NetworkState<ResponseDTO<List<PopularAreaDTO>>>> =
        service.getPopularAreas(size, Locale.getDefault().toString())
            .toNetworkStateForResponse()
            .applySchedulers()

    /**
     * Only page and locale are sent; no currency.
     */
    fun requestCommentableOrders(page: Int): Single<NetworkState<ResponseDTO<CommentableOrdersDTO>>> =
        service.getCommentableOrders(page, Locale.getDefault().toString())
            .toNetworkStateForResponse()
            .applySchedulers()

    /**
     * Takes no goods id, so the list does not depend on any goods; requestLastFallbackGoods trims
     * this list.
     */
    fun requestRecommendedGoods(): Single<NetworkState<List<GoodsDTO>>> =
        service.getRecommendedGoods(Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Only the locale is sent, so the theme list is the same for every currency.
     */
    fun requestThemes(): Single<NetworkState<List<ThemeDTO>>> =
        service.getThemes(Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Neither locale nor currency is sent; the goods id alone selects the marketing data.
     */
    fun requestMarketingActivity(goodsId: Long): Single<NetworkState<MarketingActivityDTO>> =
        service.getMarketingActivity(goodsId)
            .toNetworkState()
            .applySchedulers()

    /**
     * As a Completable, only completion or an error reaches the caller and any reply body is
     * ignored; "app" is sent as a fixed argument beside the order number.
     */
    fun sendMarketingPaymentSuccess(orderNumber: String, body: MarketingAirBridgePaymentSuccessBody): Completable =
        service.postMarketingPaymentSuccess(orderNumber, "app", body.toJsonObject())
            .applyCompletableSchedulers()

    /** [sendMarketingPaymentSuccess] under the name the order complete screen uses. */
    fun requestMarketingAirBridgePaymentSuccess(orderNumber: String, body: MarketingAirBridgePaymentSuccessBody): Completable =
        sendMarketingPaymentSuccess(orderNumber, body)

    /**
     * Like requestMarketingActivity, keyed by the id alone with no locale or currency.
     */
    fun requestMarketingArea(areaId: Long): Single<NetworkState<MarketingAreaDTO>> =
        service.getMarketingArea(areaId)
            .toNetworkState()
            .applySchedulers()

    /**
     * usable picks the status text: true sends "AVAILABLE", false sends "UNAVAILABLE". A fixed 30
     * is passed as the last argument, the same value requestOrderCoupons uses.
     */
    fun requestMemberCoupons(usable: Boolean, page: Int): Single<NetworkState<ResponseDTO<List<MemberCouponDTO>>>> =
        service.getMemberCoupons(if (usable) "AVAILABLE" else "UNAVAILABLE", page, Locale.getDefault().toString(),
            waugPreference.currentCurrency, 30)
            .toNetworkStateForResponse()
            .applySchedulers()

    fun requestMemberInfo(): Single<NetworkState<MemberDTO>> =
        service.getMemberInfo()
            .toNetworkState()
            .applySchedulers()

    /**
     * Every paging and sorting value comes from the caller; the locale is the first argument here,
     * unlike most service calls in this class.
     */
    fun requestOrderGoodsList(statusType: String, page: Int, size: Int, sort: String, direction: String): Single<NetworkState<List<OrderGoodsListDTO>>> =
        service.getOrderGoodsList(Locale.getDefault().toString(), statusType, page, size, sort, direction)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Detail is selected by the order goods id; requestOrderDetail below selects a whole order by
     * its number.
     */
    fun requestOrderGoodsDetail(orderGoodsId: Long): Single<NetworkState<OrderGoodsDetailDTO>> =
        service.getOrderGoodsDetail(orderGoodsId, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * A fixed 30 sits between page and locale in this call.
     */
    fun requestMemberPoints(page: Int): Single<NetworkState<MemberPointDTO>> =
        service.getMemberPoints(page, 30, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * Uses the stored preference currency; requestMemberPointsBalanceByCurrency takes the currency
     * as a parameter and ignores the preference.
     */
    fun requestMemberPointsBalance(): Single<NetworkState<MemberPointsBalanceDTO>> =
        service.getMemberPointsBalance(waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * The given currency is sent in place of waugPreference.currentCurrency; no locale is sent.
     */
    fun requestMemberPointsBalanceByCurrency(currency: String): Single<NetworkState<MemberPointsBalanceDTO>> =
        service.getMemberPointsBalanceByCurrency(currency)
            .toNetworkState()
            .applySchedulers()

    /**
     * The serialized activity item is the body, and the created cart entry comes back as one
     * CartDTO.
     */
    fun addActivityToCart(body: CreateCartItemForActivityParameter): Single<NetworkState<CartDTO>> =
        service.addCartItemForActivity(body.toJsonObject())
            .toNetworkState()
            .applySchedulers()

    /**
     * goodsIds is one String forwarded as-is, so joining several ids into it is the caller's job.
     */
    fun requestGoodsByIds(goodsIds: String): Single<NetworkState<List<GoodsDTO>>> =
        service.getGoodsByIds(goodsIds, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * The parameters go as one JsonArray body, so several cart items are created in a single
     * request and a list of CartDTO comes back.
     */
    fun addRenbevanCarts(body: ArrayList<RenbevanParameter>): Single<NetworkState<List<CartDTO>>> =
        service.addRenbevanCarts(body.toJsonArray())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Unlike the other paged reads, this returns the raw ResponseDTO with no NetworkState
     * conversion.
     */
    fun requestMyReviews(page: Int): Single<ResponseDTO<MyReviewsDTO>> =
        service.getMyReviews(page, Locale.getDefault().toString())
            .applySchedulers()

    /**
     * Selects banners by area id; requestBannerList selects by a banner code instead.
     */
    fun requestBanners(areaId: Long): Single<NetworkState<BannerListDTO>> =
        service.getBanners(areaId, Locale.getDefault().toString(), "app")
            .toNetworkState()
            .applySchedulers()

    /**
     * size defaults to 10 and is passed to the service by name.
     */
    fun requestRelatedGoods(goodId: Long, size: Int = 10): Single<NetworkState<List<GoodsDTO>>> =
        service.getRelatedGoods(goodId, waugPreference.currentCurrency, Locale.getDefault().toString(), size = size)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Currency is passed before locale here, matching this service method's order.
     */
    fun requestAreaCategoryTop3(areaId: Long): Single<NetworkState<AreaCategoryTop3DTO>> =
        service.getAreaCategoryTop3(areaId, waugPreference.currentCurrency, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * The service takes areaId before page, the reverse of this method's parameters. A null filter
     * is forwarded untouched; requestAreaRecommendGoods builds its own filter for the same
     * endpoint.
     */
    fun requestAreaGoods(page: Int, areaId: Long, sortType: String, filter: String?): Single<NetworkState<ResponseDTO<List<GoodsDTO>>>> =
        service.getAreaGoods(areaId, page, sortType, filter, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkStateForResponse()
            .applySchedulers()

    /**
     * Cancels by order number; requestRefund works on a single order goods index instead.
     */
    fun cancelOrder(orderNumber: String): Single<ResponseDTO<Any>> =
        service.cancelOrder(orderNumber)
            .applySchedulers()

    fun requestAreaDetail(areaId: Long): Single<NetworkState<AreaDetailDTO>> =
        service.getAreaDetail(areaId, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * The coupon code is forwarded with the order number, locale, currency and the fixed "app"
     * argument.
     */
    fun requestOrderCouponAmount(orderNumber: String, code: String): Single<NetworkState<OrderCouponAmountDTO>> =
        service.getOrderCouponAmount(orderNumber, code, Locale.getDefault().toString(),
            waugPreference.currentCurrency, "app")
            .toNetworkState()
            .applySchedulers()

    fun requestAreaMagazines(areaId: Long): Single<NetworkState<List<MagazineDTO>>> =
        service.getAreaMagazines(areaId, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Same status mapping and fixed 30 as requestMemberCoupons, scoped to one order by
     * orderNumber.
     */
    fun requestOrderCoupons(orderNumber: String, usable: Boolean, page: Int): Single<NetworkState<ResponseDTO<List<MemberCouponDTO>>>> =
        service.getOrderCoupons(orderNumber, if (usable) "AVAILABLE" else "UNAVAILABLE", page, Locale.getDefault().toString(),
            waugPreference.currentCurrency, 30)
            .toNetworkStateForResponse()
            .applySchedulers()

    /**
     * filter is the same optional string as in requestAreaGoods and is forwarded unchanged when
     * null.
     */
    fun requestAreaMapMeta(areaId: Long, filter: String?): Single<NetworkState<List<AreaMapMetaDTO>>> =
        service.getAreaMapMeta(areaId, filter, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestOrderDetail(orderNumber: String): Single<NetworkState<OrderDetailDTO>> =
        service.getOrderDetail(orderNumber, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    /**
     * size is passed by position here, unlike requestRelatedGoods; requestFallbackGoods delegates
     * to this method.
     */
    fun requestSimilarGoods(goodId: Long, size: Int): Single<NetworkState<List<GoodsDTO>>> =
        service.getSimilarGoods(goodId, waugPreference.currentCurrency, Locale.getDefault().toString(), size)
            .toNetworkState(emptyList())
            .applySchedulers()

    /** The first fallback where too few related goods came: up to [size] goods similar to [goodId]. */
    fun requestFallbackGoods(goodId: Long, size: Int): Single<NetworkState<List<GoodsDTO>>> =
        requestSimilarGoods(goodId, size)

    /**
     * The last fallback: the first [size] of the recommended goods, which do not depend on
     * [goodId].
     */
    fun requestLastFallbackGoods(goodId: Long, size: Int): Single<NetworkState<List<GoodsDTO>>> =
        requestRecommendedGoods().map { state ->
            if (state is NetworkState.Success) NetworkState.Success(state.data.take(size)) else state
        }

    /**
     * Creates an order from the serialized activity parameter; createCartOrder orders from the
     * cart and returns only an order number.
     */
    fun createActivityOrder(body: CreateOrderForActivityParameter): Single<NetworkState<OrdersRequestDataDTO>> =
        service.createActivityOrder(body.toJsonObject())
            .toNetworkState()
            .applySchedulers()

    /**
     * A fixed 3 is passed with the area id and locale.
     */
    fun requestAreaThemes(areaId: Long): Single<NetworkState<List<ThemeDTO>>> =
        service.getAreaThemes(areaId, 3, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestOrdersUserInfo(orderNumber: String): Single<NetworkState<OrdersUserInfoDTO>> =
        service.getOrdersUserInfo(orderNumber, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * Reuses the getAreaGoods endpoint with page 0, sort "RECOMMEND" and a filter built in place,
     * which Gson's toString serializes as {"categories":[50427,50428]}. A seventh argument, 30, is
     * passed that requestAreaGoods does not send, and the list is unwrapped with toNetworkState
     * instead of keeping the envelope.
     */
    fun requestAreaRecommendGoods(areaId: Long): Single<NetworkState<List<GoodsDTO>>> =
        service.getAreaGoods(
            areaId, 0, "RECOMMEND",
            JsonObject().also { it.add("categories", JsonArray().also { it.add(50427); it.add(50428); })}.toString(),
            Locale.getDefault().toString(), waugPreference.currentCurrency, 30
        ).toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Passed by name, so the value reaches the service's bookingNumber parameter whatever its
     * position.
     */
    fun requestPaymentMethod(bookingNumber: String): Single<NetworkState<PaymentMethodDTO>> =
        service.getPaymentMethod(bookingNumber = bookingNumber)
            .toNetworkState()
            .applySchedulers()

    fun requestBannerList(bannerCode: String): Single<NetworkState<BannerListDTO>> =
        service.getBannerList(bannerCode, Locale.getDefault().toString(), "app")
            .toNetworkState()
            .applySchedulers()

    /**
     * Returns the raw envelope with a String payload and no NetworkState conversion.
     */
    fun requestPhoneAuth(requestPhoneAuthBody: RequestPhoneAuthBody): Single<ResponseDTO<String>> =
        service.requestPhoneAuth(requestPhoneAuthBody.toJsonObject())
            .applySchedulers()

    /**
     * The comment text comes back as a bare String inside the state; no locale is sent.
     */
    fun requestCommentContent(commentId: Long): Single<NetworkState<String>> =
        service.getCommentContent(commentId)
            .toNetworkState()
            .applySchedulers()

    /**
     * isExcludeFieldsWithoutExpose = true is passed to toJsonObject here and in updateComment
     * only, so which CommentUploadBody fields reach the server depends on its Expose annotations.
     */
    fun createComment(subject : String, contentId: Long, commentUploadModel: CommentUploadBody): Single<NetworkState<CommentByPostingDTO>> =
        service.createComment(subject, contentId, commentUploadModel.toJsonObject(isExcludeFieldsWithoutExpose = true))
                .toNetworkState()
                .applySchedulers()

    fun requestCarts(): Single<NetworkState<List<CartDTO>>> =
        service.getCarts(Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * The reason goes in a one-field body, e.g. {"refundReason":"schedule change"}, while the
     * index and locale travel as separate arguments.
     */
    fun requestRefund(orderGoodsIdx: Long, refundReason: String): Single<ResponseDTO<Any>> =
        service.requestRefund(
            orderGoodsIdx,
            Locale.getDefault().toString(),
            JsonObject().also { it.addProperty("refundReason", refundReason) }
        ).applySchedulers()

    fun requestWrittenComment(subject : String, commentId: Long): Single<NetworkState<CommentByWrittenBeforeDTO>> =
        service.getWrittenComment(subject, commentId, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * Currency is passed before locale here.
     */
    fun requestGoodsSuggestions(goodId: Long): Single<NetworkState<List<GoodsDTO>>> =
        service.getGoodsSuggestions(goodId, waugPreference.currentCurrency, Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestCommentWriteDetail(subject : String, contentId: Long, orderGoodIdx: Long): Single<NetworkState<CommentDetailRateForWriteDTO>> =
        service.getCommentWriteDetail(subject, contentId, orderGoodIdx, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * Like requestCommentContent, returns a bare String in the state and sends no locale.
     */
    fun requestCommentSummary(commentId: Long): Single<NetworkState<String>> =
        service.getCommentSummary(commentId)
            .toNetworkState()
            .applySchedulers()

    /**
     * isLiked is forwarded unchanged; this method does not read the current like state, and the
     * resulting CommentLikeDTO comes back in a NetworkState.
     */
    fun requestCommentLike(subject : String, contentId: Long, commentId: Long, isLiked: Boolean): Single<NetworkState<CommentLikeDTO>> =
        service.setCommentLike(subject, contentId, commentId, isLiked)
            .toNetworkState()
            .applySchedulers()

    /** Reports the comment [commentId] of [subject] ("goods", ...). */
    fun reportComment(subject: String, commentId: Long): Single<ResponseDTO<Any>> =
        service.reportComment(commentId, subject)
            .applySchedulers()

    /** Hides the comment [commentId] of [subject] from this member. */
    fun blindComment(subject: String, commentId: Long): Single<ResponseDTO<Any>> =
        service.blindComment(commentId, subject)
            .applySchedulers()

    /** Reports the goods review [commentId]; an answer without data still counts as done. */
    fun requestReportReview(commentId: Long): Single<NetworkState<Any>> =
        reportComment("goods", commentId)
            .toNetworkState(Unit)

    /** Hides the goods review [commentId] from this member; an answer without data still counts as done. */
    fun requestBlindReview(commentId: Long): Single<NetworkState<Any>> =
        blindComment("goods", commentId)
            .toNetworkState(Unit)

    /**
     * title and page are forwarded unchanged, and areaId may be null.
     */
    fun requestGoodsByTitle(title: String, page: Int, areaId: Long?): Single<NetworkState<List<GoodsDTO>>> =
        service.getGoodsByTitle(title, page, areaId, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestCommentPhotos(subject : String, contentId: Long, page: Int, size: Int): Single<NetworkState<CommentsByPhotoDTO>> =
        service.getCommentPhotos(subject, contentId, page, size, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * The keyword is forwarded as typed; there is no trimming or empty check, so an empty keyword
     * still issues a request.
     */
    fun requestSearchKeyword(keyword: String): Single<NetworkState<SearchKeywordDTO>> =
        service.getSearchKeyword(keyword, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    fun requestComments(subject : String, contentId: Long, sortKey: String, page: Int): Single<NetworkState<CommentsDTO>> =
        service.getComments(subject, contentId, sortKey, page, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    fun requestSearchAreas(): Single<NetworkState<List<SearchAreaDTO>>> =
        service.getSearchAreas(Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestCommentDetail(subject : String, contentId: Long): Single<NetworkState<CommentsDetailDTO>> =
        service.getCommentDetail(subject, contentId, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * A null areaId is forwarded as null.
     */
    fun requestAreaTopGoods(areaId: Long?): Single<NetworkState<List<GoodsDTO>>> =
        service.getAreaTopGoods(areaId, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    fun requestContinents(): Single<NetworkState<List<ContinentDTO>>> =
        service.getContinents(Locale.getDefault().toString())
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Same argument handling as requestAreaTopGoods, including a null areaId.
     */
    fun requestAreaBestGoods(areaId: Long?): Single<NetworkState<List<GoodsDTO>>> =
        service.getAreaBestGoods(areaId, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState(emptyList())
            .applySchedulers()

    /**
     * Returns only the new order number wrapped in OrderNumberDTO.
     */
    fun createCartOrder(cartOrderParameter: CartOrderParameter): Single<NetworkState<OrderNumberDTO>> =
        service.createCartOrder(cartOrderParameter.toJsonObject())
            .toNetworkState()
            .applySchedulers()

    /**
     * The map writes the requested filterCode into the parsed data before toNetworkState, so the
     * result records which filter produced it; when data is null nothing is written.
     */
    fun requestSpecialPageCategories(filterCode: String): Single<NetworkState<SpecialPageCategoriesDTO>> =
        service.getSpecialPageCategories(filterCode, Locale.getDefault().toString())
            .map { it.also { it.data?.filterCode = filterCode } }
            .toNetworkState()
            .applySchedulers()

    /**
     * The result is untyped Any, like deleteCartItems.
     */
    fun deleteComment(subject: String, commentId: Long): Single<Any> =
        service.deleteComment(subject, commentId)
            .applySchedulers()

    /**
     * size defaults to 30, and specialIds and keyword may be null and are forwarded as null.
     */
    fun requestSpecialGoods(
        specialCode: String,
        sortKey: String,
        specialIds: String?,
        keyword: String?,
        page: Int,
        size: Int = 30
    ): Single<NetworkState<ResponseDTO<List<GoodsDTO>>>> =
        service.getSpecialGoods(
            specialCode,
            sortKey,
            specialIds,
            keyword,
            page,
            Locale.getDefault().toString(),
            waugPreference.currentCurrency,
            size
        ).toNetworkStateForResponse()
            .applySchedulers()

    /**
     * Everything travels in one JSON body rather than as separate arguments, e.g.
     * {"codes":["A1","B2"],"locale":"en_US","currency":…,"environment":"app"}.
     */
    fun submitCodes(codes: List<String>): Single<ResponseDTO<Any>> =
        service.submitCodes(
            JsonObject().apply {
                // The list becomes a JSON array through the toJsonArray extension; an empty list
                // gives an empty array and the request is still sent.
                add("codes", codes.toJsonArray())
                addProperty("locale", Locale.getDefault().toString())
                addProperty("currency", waugPreference.currentCurrency)
                addProperty("environment", "app")
            }
        )
            .applySchedulers()

    /**
     * Same body serialization as createComment, but the comment is addressed by commentId instead
     * of contentId.
     */
    fun updateComment(subject : String, commentId: Long, commentUploadModel: CommentUploadBody): Single<NetworkState<CommentByPostingDTO>> =
        service.updateComment(subject, commentId, commentUploadModel.toJsonObject(isExcludeFieldsWithoutExpose = true))
            .toNetworkState()
            .applySchedulers()

    /**
     * Theme detail takes locale and currency, while requestThemes sends only the locale.
     */
    fun requestThemeDetail(themeId: Long): Single<NetworkState<ThemeDetailDTO>> =
        service.getThemeDetail(themeId, Locale.getDefault().toString(), waugPreference.currentCurrency)
            .toNetworkState()
            .applySchedulers()

    fun requestEventPage(code: String) : Single<NetworkState<EventPageDTO>> =
        service.getEventPage(code, Locale.getDefault().toString())
            .toNetworkState()
            .applySchedulers()

    /**
     * The body carries only goodsId, e.g. {"goodsId":7}; addAccommodationWish also adds a
     * goodsType.
     */
    fun addGoodsWish(goodId: Long): Single<ResponseDTO<Any>> {
        val params = JsonObject()
        params.addProperty("goodsId", goodId)
        return service.addGoodsWish(params)
            .applySchedulers()
    }

}

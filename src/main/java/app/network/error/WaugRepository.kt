/*
 * Wraps the calls of the injected API service and adds to most of them the member's access token,
 * language code or currency, read from the injected preferences when the request actually runs.
 * Many methods return a cold Flow. Each collection makes one request on Dispatchers.IO and emits
 * its result, and a few emit ApiResult.Loading before it. Nothing in those flows catches, so a
 * thrown failure reaches the collector. The suspend methods call the service at once in the
 * caller's coroutine. issueEmailAuthCode, safeCallFlow2, updateMemberFlow and the nested flow
 * classes catch failures themselves and emit ApiResult.HttpError, parsing the HTTP error body with
 * Moshi and falling back to an empty JSON object. Many methods are only further names that return
 * another method's flow, so a change to the target reaches every such name.
 */
package app.network.error

import app.booking.model.LoginProvider
import app.network.api.WaugApiService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.reCaptcha.ReCaptchaAssessment
import kr.co.belrato.core.model.body.ota.renbevan.RenbevanParameter
import kr.co.belrato.core.model.body.activities.AddActivityInCartParameter
import kr.co.belrato.core.model.body.activities.OrdersCombinationRequestParameter
import kr.co.belrato.core.model.body.activities.OrdersRequestParameter
import kr.co.belrato.core.model.body.affiliate.AffiliateCompletePaymentBody
import kr.co.belrato.core.model.body.cart.CartOrderParameter
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.body.comments.UploadPhotoData
import kr.co.belrato.core.model.body.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.model.body.members.IssueEmailAuthCodeBody
import kr.co.belrato.core.model.body.members.ResetPasswordBody
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.body.members.UpdateMemberLocaleCodeBody
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter
import kr.co.belrato.core.model.body.outlink.UpdateOutLinkCountBody
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import preference.WaugPreference
import result.ApiResult
import retrofit2.HttpException

/**
 * One instance is shared under the singleton scope. It holds only the two injected references,
 * both read-only, so no method's output depends on earlier calls made here. Both are public
 * because ApiErrorFlow and PageFetchFlow2 reach the service and preferences through a repository
 * reference they are given.
 */
@Singleton
class WaugRepository @Inject constructor(
    val waugPreference: WaugPreference,
    val service: WaugApiService
) {
    /**
     * page defaults to 20 and is sent as the second argument, between the parent id and the access
     * token.
     */
    fun fetchChildren(parentId: Long, page: Int = 20) = flow {
        // The token is read inside the flow block, so it is read again at each collection. A flow
        // built before sign-in and collected after it sends the newer token. The empty onStart
        // emits nothing. flowOn puts the request on the IO dispatcher, while the collector's own
        // code stays in its context.
        emit(service.fetchCategoryChildren(parentId, page, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Marked suspend, yet it only builds the flow, so it must be called from a coroutine; no
     * request runs until the returned flow is collected.
     */
    suspend fun fetchProfile() = flow {
        emit(service.fetchMemberProfile(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchMenus(page: Int, size: Int) = flow {
        // The language code and size go to fetchSpecialCategories; no access token is attached.
        emit(service.fetchSpecialCategories(waugPreference.languageCode(), size))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Runs at call time in the caller's coroutine, with no dispatcher switch. type is passed last,
     * after page and size, so the service's argument order differs from this method's parameter
     * order.
     */
    suspend fun fetchComments(subjectName: String, subjectId: Long?, type: String, page: Int, size: Int) =
        service.fetchAllComments(subjectName, subjectId, page, size, type)

    /** One page of the magazines of area [countryId], narrowed to category [parentId] (null: all). */
    suspend fun fetchSchedule(countryId: Long, parentId: Long?, page: Int, size: Int) =
        service.fetchAreaMagazines(countryId, parentId, waugPreference.accessToken(), waugPreference.languageCode(), page, size)

    /** The categories special page filter [filterCode] offers, in the app's language. */
    suspend fun fetchSpecialPageCategories(filterCode: String) =
        service.fetchSpecialPageCategories(filterCode, waugPreference.languageCode())

    /** Magazine [magazineId] in the app's language; Loading first, then the result. */
    fun fetchMagazineDetail(magazineId: Long) = flow {
        // Loading reaches the collector before this block runs, because onStart runs first. A
        // failure thrown by the service call comes after Loading and is not caught here.
        emit(service.fetchMagazineDetail(magazineId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /**
     * The dates and language are passed through unchanged, as null when the caller leaves them
     * out. Here the language comes from the caller, not from the preferences.
     */
    fun fetchGoodsInformation(
        codes: List<String>,
        startDate: String? = null,
        endDate: String? = null,
        language: String? = null
    ) = flow {
        // The codes are joined with commas, so listOf("A1", "B2") is sent as "A1,B2", and an empty
        // list is sent as an empty string rather than null.
        emit(service.fetchGoodsInformation(codes.joinToString(","), startDate, endDate, language, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    suspend fun fetchGoodsList(
        schedule_id: Long,
        schedule_start_date: String?,
        schedule_end_date: String?,
        page: Int,
        size: Int
    ) = service.fetchScheduleTicketPrices(
        schedule_id,
        schedule_start_date,
        schedule_end_date,
        waugPreference.accessToken(),
        waugPreference.languageCode(),
        page,
        size
    )

    /**
     * goods_sort defaults to "RECOMMEND". The flow-returning fetchGoodsList(specialCode, ...)
     * calls this with its keyword as value and no display period. searchSpecialGoods makes the
     * same service call in the same argument order, wrapped in a flow.
     */
    suspend fun fetchRecommendedGoods(
        code: String,
        goods_sort: String = "RECOMMEND",
        value: String? = null,
        display_period: String?,
        size: Int,
        page: Int
    ) = service.fetchSpecialGoods(
        code,
        goods_sort,
        value,
        display_period,
        size,
        waugPreference.accessToken(),
        waugPreference.languageCode(),
        page
    )

    /**
     * Each filter list is joined with commas, and an empty result becomes null. So null, an empty
     * list and listOf("") all send no filter, while listOf("a", "b") sends "a,b". No token or
     * language is attached.
     */
    suspend fun fetchGoodsFiltered(
        code: String,
        category: List<String>?,
        tag: List<String>?,
        page: Int,
        size: Int,
        queryText: String?
    ) = service.searchActivities(
        code,
        category?.joinToString(",")?.takeIf { it.isNotEmpty() },
        tag?.joinToString(",")?.takeIf { it.isNotEmpty() },
        page,
        size,
        queryText
    )

    /**
     * getMember returns this same flow, so changing the request here changes both.
     */
    fun fetchHomeSections() = flow {
        emit(service.fetchEntryWaug(waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The signed-in member (the same call as fetchHomeSections). */
    fun getMember() = fetchHomeSections()

    /**
     * The banner code goes first, then the token and language, all read at collection.
     */
    fun fetchBanner(bannerCode: String) = flow {
        emit(service.fetchBanner(bannerCode, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** One tour course of goods [goodsId], in the device's locale; Loading first, then the result. */
    fun fetchByIds(goodsId: Long, jalvaNexId: Long) = flow {
        // Locale.getDefault().toString() gives the device locale in language_COUNTRY form, such as
        // "ko_KR", not the language code the other methods read from the preferences. jalvaNexId
        // is sent second, and no token is attached.
        emit(service.fetchTourDetail(goodsId, jalvaNexId, java.util.Locale.getDefault().toString()))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    fun fetchCategoryById(categoryId: Long) = flow {
        // Reads the currency property of the preferences, while the coupon and area-goods calls
        // read getCurrentCurrency() instead.
        emit(service.fetchThemeDetail(categoryId, waugPreference.accessToken(), waugPreference.languageCode(), waugPreference.currency))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Runs at call time; the access token goes first, then the other arguments in parameter order.
     */
    suspend fun fetchCategoryList(magazineType: String, page: Int, size: Int, allCountryYn: String, participateYn: String) =
        service.fetchVouchersByActivity(waugPreference.accessToken(), magazineType, page, size, allCountryYn, participateYn)

    /** One page of the activity order history of status [type], in the device's locale. */
    suspend fun fetchExplorePage(type: String, page: Int, size: Int, sort: String, direction: String, startDate: String?, endDate: String?) =
        service.fetchOrderGoodsHistory(waugPreference.accessToken(), waugPreference.languageCode(), type, page, size, sort, direction, startDate, endDate)

    /**
     * Sends neither token nor language; a null countryId is passed as is.
     */
    suspend fun fetchSuggestions(suggestionText: String, countryId: Long?, page: Int, size: Int) =
        service.fetchCommentPhotos(suggestionText,countryId,
            page,
            size
        )

    /**
     * In the service's order the token sits between page and size.
     */
    suspend fun fetchPopularKeywords(page: Int, size: Int) =
        service.fetchMyComments(
            page,
            waugPreference.accessToken(),
            size
        )

    /**
     * Only the access token is sent.
     */
    fun fetchSettings() = flow {
        emit(service.fetchQuickMenu(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The id goes with the token and language to fetchMagazine, and its one result is emitted per
     * collection.
     */
    fun fetchNotifications(id: Long) = flow {
        emit(service.fetchMagazine(
            id,
            waugPreference.accessToken(),
            waugPreference.languageCode()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The ids are joined with commas, so listOf(12L, 34L) becomes "12,34", and an empty list sends
     * an empty string.
     */
    fun fetchMagazinesByIds(magazineIds: List<Long>) = flow {
        emit(service.fetchMagazines(magazineIds.joinToString(","),waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Joins the ids as fetchMagazinesByIds does and sends them with the token to fetchActivities.
     */
    fun fetchActivitiesByIds(activityIds: List<Long>) = flow {
        emit(service.fetchActivities(activityIds.joinToString(","), waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * refundYn is an Int sent as is; the token goes first, then the arguments in parameter order.
     */
    fun fetchOrdersByStatus(
        statusType: String,
        refundYn: Int,
        page: Int,
        sort: String,
        direction: String
    ) = flow {
        emit(service.fetchOrdersByStatus(
            waugPreference.accessToken(),
            statusType,
            refundYn,
            page,
            sort,
            direction
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Unlike the other flows, the multipart parts are added when this method is called. Only
     * build() and the upload wait for collection.
     */
    fun uploadCommentPhoto(subject: String, uploadPhotoData: UploadPhotoData) = run {
        val builder = MultipartBody.Builder()
        uploadPhotoData.run {
            val file = File(imagePath)
            // asRequestBody streams the file when the request is written, so the file at imagePath
            // must still exist when the flow is collected. A mime type OkHttp cannot parse gives a
            // null media type, and the part then carries no content type.
            val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
            // The part is named "files" and carries the file's own name, which is the last segment
            // of imagePath.
            builder.addFormDataPart("files", file.name, requestBody)
        }

        // Rail subjects store their photos under a separate category
        val code: String = when (subject) {
            "renbevan", "weldaLorPTP", "weldaLorPass" -> "RAIL_COMMENT"
            else -> "COMMENT"
        }

        // For example, subject "weldaLorPass" gives category "RAIL_COMMENT", and any subject
        // outside the three listed gives "COMMENT". The category part comes after the file part in
        // the body.
        builder.addFormDataPart("category", code)

        // build() runs inside the flow, so each collection builds a body from the same builder and
        // sends the upload again.
        flow {
            emit(service.uploadCommentPhoto(builder.build()))
        }.onStart { }.flowOn(Dispatchers.IO)
    }

    /**
     * The subject, orderGoodsId and body go to uploadComment; no token is attached here.
     */
    fun writeComment(
        subject: String,
        orderGoodsId: Long,
        body: UploadCommentBody.Write
    ) = flow {
        emit(service.uploadComment(subject, orderGoodsId, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The comment id goes first, then the subject and the edit body; no token is attached.
     */
    fun editComment(
        id: Long,
        subject: String,
        body: UploadCommentBody.Edit
    ) = flow {
        emit(service.updateComment(id, subject, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The keyword is sent alone, without token or language.
     */
    fun searchKeyword(keyword: String) = flow {
        emit(service.searchKeyword(keyword))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * true sends "AVAILABLE" and false sends "UNAVAILABLE". The request runs at call time in the
     * caller's coroutine.
     */
    suspend fun fetchAvailability(
        onlyAvailableYn: Boolean,
        direction: Int,
        size: Int,
    ) = service.fetchMemberCoupons(
        orderStatusName = if (onlyAvailableYn) "AVAILABLE" else "UNAVAILABLE",
        direction,
        waugPreference.accessToken(),
        waugPreference.languageCode(),
        size
    )

    /**
     * Maps the flag as fetchAvailability does and sends the order number as the id;
     * updateOrderFlag calls the same service method.
     */
    suspend fun setAvailability(
        orderNumber: String,
        onlyAvailableYn: Boolean,
        direction: Int,
        size: Int,
    ) =
        service.fetchMemberCouponsOfOrder(
            id = orderNumber,
            orderStatusName = if (onlyAvailableYn) "AVAILABLE" else "UNAVAILABLE",
            direction,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
            size
        )

    /**
     * id and size go first, then the token and language; the request runs at call time.
     */
    suspend fun fetchCoupons(
        id: Int,
        size: Int,
    ) = service.fetchMemberPoints(
        id,
        size,
        waugPreference.accessToken(),
        waugPreference.languageCode()
    )

    /**
     * Only the coupon id and the token are sent.
     */
    fun fetchCouponById(
        id: Long,
    ) = flow {
        emit(service.fetchMemberCoupon(
            id,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Sends no token or language.
     */
    fun fetchNewsFeed() = flow {
        emit(service.fetchHomeFeed())
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The main sections of one area.
     */
    fun fetchDeal(couponId:Long) = flow {
        // Passes couponId as the only argument of fetchMain, the same service call that
        // fetchLatest makes.
        emit(service.fetchMain(couponId))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The cart is read with the token and language taken at collection time.
     */
    fun fetchCartItems() = flow {
        emit(service.fetchAllCartItem(
            waugPreference.accessToken(),
            waugPreference.languageCode()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * addActivityInCart returns this flow as well.
     */
    fun addActivityToCart(body: AddActivityInCartParameter) = flow {
        emit(service.addActivityInCart(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The whole list goes as one body with the token; no language is attached.
     */
    fun addRenbevanCartItems(body: List<RenbevanParameter>) = flow {
        emit(service.addRenbevanCartItems(
            body,
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The ids of the cart items form the body.
     */
    fun removeCartItems(body: List<Long>) = flow {
        emit(service.deleteCartItems(
            body,
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * orderNumber is a Long here, while the other order calls take a String.
     */
    fun fetchCartCount(orderNumber: Long) = flow {
        emit(service.fetchCartCount(
            orderNumber,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Posts the order body with the token only.
     */
    fun placeCartOrder(cartOrderParameter: CartOrderParameter) = flow {
        emit(service.createCartOrder(
            cartOrderParameter,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderTracking(orderNumber: String) = flow {
        emit(service.fetchOrderTracking(
            orderNumber,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Calls fetchOrderIdentify with the order number and the token.
     */
    fun fetchOrderPayment(orderNumber: String) = flow {
        emit(service.fetchOrderIdentify(
            orderNumber,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * requestOrders returns this flow as well.
     */
    fun requestOrder(body: OrdersRequestParameter) = flow {
        emit(service.createOrder(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * requestOrdersCombination returns this flow as well.
     */
    fun requestCombinationOrder(body: OrdersCombinationRequestParameter) = flow {
        emit(service.createCombinationOrder(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The service receives the out-link token first, then the order number and the nullable
     * partner code, so its order differs from this method's parameters. No access token is
     * attached.
     */
    fun requestOutLinkOrder(orderNumber:String,outLinkToken:String,partnerCode:String?) = flow {
        emit(service.outLinkWaug(
            outLinkToken,orderNumber,partnerCode
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Builds the body from the two arguments in order. The service's result is dropped, and any
     * exception reaches the caller.
     */
    suspend fun completeAffiliatePayment(orderNumber: String,partnerCode: String ) {
        service.completeAffiliatePayment(AffiliateCompletePaymentBody(orderNumber, partnerCode))
    }
    /**
     * The constant "app" goes between the order number and the body; the result is dropped.
     */
    suspend fun reportPaymentSuccess(orderNumber: String,provider: MarketingAirBridgePaymentSuccessBody) {
        service.sendAirBridgePaymentSuccess(orderNumber,"app",provider)
    }
    /**
     * Wraps the order number in UpdateOutLinkCountBody; nothing is returned.
     */
    suspend fun updateOutLinkCount(orderNumber: String) {
        service.updateOutLinkCount(UpdateOutLinkCountBody(orderNumber))
    }

    /**
     * The id and the reason go first, then the token and language read at collection.
     */
    fun requestRefund(orderGoodsCarId: Long, refundReason: String) = flow {
        emit(service.refundOrderGoods(
            orderGoodsCarId,
            refundReason,
            waugPreference.accessToken(),
            waugPreference.languageCode()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)


    fun fetchOrderSummary(orderNumber: String) = flow {
        emit(service.fetchOrderSummary(
            orderNumber,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Calls the service method that setAvailability uses, with isDelivery mapped to "AVAILABLE"
     * (true) or "UNAVAILABLE" (false).
     */
    suspend fun updateOrderFlag(orderId: String,isDelivery:Boolean,limit:Int,page:Int) =
        service.fetchMemberCouponsOfOrder(
            orderId,
            if (isDelivery) "AVAILABLE" else "UNAVAILABLE",
            limit,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
            page,
        )

    fun fetchOrderInfo(orderNumber: String) = flow {
        emit(service.fetchOrderInfo(
            orderNumber,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Runs at call time in the caller's coroutine, with the token and language read then.
     */
    suspend fun fetchItem(orderNumber: String) =
        service.fetchOrderDetail(orderNumber,waugPreference.accessToken(),waugPreference.languageCode())

    /**
     * getOrdersCombinationPrice takes the same body type but calls a different service method.
     */
    fun fetchCombinationPrice(body: OrdersCombinationPriceParameter) = flow {
        emit(service.fetchCombinationPrice(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderStatus(orderNumber: String) = flow {
        emit(service.fetchOrderStatus(
            orderNumber,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchAlternate(goodsId: Long) = flow {
        emit(service.fetchAlternate(
            goodsId,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The mobile vouchers of one ordered goods; the activity id is sent as its goods id. */
    fun fetchOrderItem(orderNumber: String, orderGoodsId: Long, activityId: Long) = flow {
        // The arguments go in parameter order, with the token last and no language.
        emit(service.fetchRaldeNix(orderNumber, orderGoodsId, activityId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Refund information is read with the token and language; returns are read by fetchReturnInfo
     * in the same way.
     */
    fun fetchRefundInfo(orderId: Long) = flow {
        emit(service.fetchOrderRefundInformation(
            orderId,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchReturnInfo(orderId: Long) = flow {
        emit(service.fetchOrderReturnInformation(
            orderId,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Named arguments map the message to reason and attach the token.
     */
    fun submitComplaint(complaintMessage: String) = flow {
        emit(service.submitComplaint(
            reason = complaintMessage,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The sign-up and sign-in calls here attach no access token; the body alone is sent.
     */
    fun signUpWithEmail(body: SignUpForEmailBody) = flow {
        emit(service.signUpWithEmail(body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun signInWithEmail(signInForEmailBody: SignInForEmailBody) = flow {
        emit(service.signInWithEmail(signInForEmailBody))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun requestEmailVerification(email:String) = flow {
        emit(service.requestEmailVerification(email))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun verifyAuthCode(authCode:String,email:String) = flow {
        emit(service.verifyAuthCode(authCode,email))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * registerSnsAccount and signUpWithSns take the same arguments but call different service
     * methods.
     */
    fun registerSnsAccount(loginProvider: LoginProvider, body:SignUpForSNSBody) = flow {
        emit(service.registerSnsAccount(loginProvider, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun signUpWithSns(loginProvider: LoginProvider, body:SignUpForSNSBody) = flow {
        emit(service.signUpWithSns(loginProvider, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * linkSnsAccount and signInWithSns likewise differ only in the service method they call.
     */
    fun linkSnsAccount(authType: LoginProvider, body:SignInForSNSBody) = flow {
        emit(service.linkSnsAccount(authType, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun signInWithSns(authType: LoginProvider, body:SignInForSNSBody) = flow {
        emit(service.signInWithSns(authType, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Sends no token from here. getUserInfo returns this flow as well.
     */
    fun fetchMyInfo() = flow {
        emit(service.fetchMyInfo())
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The body goes with the token, passed by name.
     */
    fun updateMember(updateMemberBody: UpdateMemberBody) = flow {
        emit(service.updateMember(
            updateMemberBody,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)
    /**
     * The three strings fill ResetPasswordBody in order: current, new, confirmation.
     */
    fun changePassword(currentPassword:String,newPassword:String,newPasswordConfirm:String) = flow {
        emit(service.changePassword(
            ResetPasswordBody(currentPassword, newPassword, newPasswordConfirm),
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The locale body goes with the token, passed by name.
     */
    fun updateLocaleCode(body: UpdateMemberLocaleCodeBody) = flow {
        emit(service.updateLocaleCode(
            body,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The service receives token, language, expectedAction, platform and device in that order, so
     * language moves ahead of expectedAction. The optional values default to null.
     */
    fun fetchCaptchaAssessment(token:String, expectedAction: String, language: String? = null, platform: String? = null, device: String? = null) = flow {
        emit(service.verifyToken(token,language,expectedAction,platform,device))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The sign-up form's reCAPTCHA check: the token and action are assessed together with the
     * name and email being registered.
     */
    fun emitProgress(token: String, action: String, name: String, email: String) = flow {
        // Named arguments fill ReCaptchaAssessment, so its fields are set by name and not by
        // position. verifyRecaptcha returns this flow as well.
        emit(service.assessRecaptchaResult(ReCaptchaAssessment(token = token, action = action, name = name, email = email)))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** [emitProgress] under the name the email sign-up calls it by. */
    fun verifyRecaptcha(token: String, action: String, name: String, email: String) = emitProgress(token, action, name, email)

    /**
     * Suspends until the upload finishes. The result is dropped, and failures reach the caller.
     */
    suspend fun uploadProfileImage(imagePath: String, mimeType: String) {
        val builder = MultipartBody.Builder()
        val file = File(imagePath)
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // A single part named "profile" carries the file under its own name; the media-type
        // handling is as in uploadCommentPhoto.
        builder.addFormDataPart("profile", file.name, requestBody)
        service.uploadProfileImage(builder.build())
    }

    /**
     * Joins the codes with commas as fetchGoodsInformation does, and runs at call time.
     */
    suspend fun fetchPricesFor(codeList:List<String>) =
        service.fetchGoodsList(codeList.joinToString(","),waugPreference.accessToken(), waugPreference.languageCode())

    fun fetchPolicy(id: Long) = flow {
        emit(service.fetchPolicy(id, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * sortKey defaults to "RECOMMEND". This is fetchRecommendedGoods' request wrapped in a flow
     * that runs on the IO dispatcher.
     */
    fun searchSpecialGoods(specialCode: String, sortKey: String="RECOMMEND",value: String? = null,display_period:String?,size: Int, page: Int) = flow {
        emit(service.fetchSpecialGoods(
            specialCode,
            sortKey,
            value,
            display_period,
            size,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
            page
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * One page of the goods of special page [specialCode] in their recommended order, narrowed to
     * those matching [keyword] (null: all of them); Loading first, then the result.
     */
    fun fetchGoodsList(specialCode: String, keyword: String?, page: Int, size: Int) = safeCallFlow2 {
        // safeCallFlow2 catches this call's failure, so the collector gets Loading and then one
        // Success2 or one HttpError. The token and language are read inside fetchRecommendedGoods
        // at collection, and flowOn puts the call on the IO dispatcher.
        fetchRecommendedGoods(code = specialCode, value = keyword, display_period = null, size = size, page = page)
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /**
     * The subject goes first, then subjectId, with no token; fetchSubjectCount sends the same pair
     * to fetchLinkCount.
     */
    fun fetchSubjectDetail(subjectId: Long, subject: String) = flow {
        emit(service.fetchItemDetailCommon(subject, subjectId))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchSubjectCount(subjectId: Long, subject: String) = flow {
        emit(service.fetchLinkCount(subject, subjectId))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Only the access token is sent.
     */
    fun fetchNewArrivals() = flow {
        emit(service.fetchNewArrival(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchFavorites() = flow {
        // The member's points balance, in the currency the member has chosen.
        emit(service.fetchMemberPointsBalance(waugPreference.currency, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The title and magazine categories of area [areaId] (the area magazine list reads it by this name). */
    fun fetchRelatedOrder(areaId: Long) = flow {
        // Sends the area id and language, with no token.
        emit(service.fetchAreaMagazineInfo(areaId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderHistory() = flow {
        emit(service.fetchMemberOrders(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The receipt is asked for with the language but no token.
     */
    fun fetchOrderReceipt(orderNumber: String) = flow {
        emit(service.fetchReceiptOrder(orderNumber, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderGood(orderGoodId: String) = flow {
        emit(service.fetchOrderGoodsDetail(orderGoodId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The order number and token go before the body.
     */
    fun updateTaldaTra(orderNumber: String, ordersUserInfoParameter: OrdersUserInfoParameter) = flow {
        emit(service.updateUserInfo(orderNumber, waugPreference.accessToken(), ordersUserInfoParameter))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchRecentViews() = flow {
        emit(service.fetchRecentView(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The latitude and longitude are strings passed as is, with size last.
     */
    fun fetchStationsNear(lat: String, lng: String, size: Int) = flow {
        emit(service.fetchStationsNear(lat, lng, size))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchStation(stationCode: String) = flow {
        emit(service.fetchStation(stationCode))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * A null id is sent as 0, so fetchTalmeLia("x") sends magazineId = 0.
     */
    fun fetchTalmeLia(goodSectionCode: String, id: Long? = null) = flow {
        emit(service.fetchTalmeLia(
            goodSectionCode,
            magazineId = id ?: 0,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The goods sections listed under one section code (e.g. "good_renbevan_main"). */
    fun fetchSubjectItemStream(goodSectionCode: String) = flow {
        // Four methods below return this flow under other names, so changing the request here
        // changes all of them.
        emit(service.fetchGoodsSections(goodSectionCode))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The goods sections of a service main screen (the same call as fetchSubjectItemStream). */
    fun loadingFlow(goodSectionCode: String) = fetchSubjectItemStream(goodSectionCode)

    /** The goods sections of a special page (the same call as fetchSubjectItemStream). */
    fun loadGoodSections(specialCode: String) = fetchSubjectItemStream(specialCode)

    /** The goods sections of one section code, under the names the rail main screens read them by. */
    fun fetchGoodCards(goodSectionCode: String) = fetchSubjectItemStream(goodSectionCode)

    /**
     * fetchGoodsByKey is another of those names.
     */
    fun fetchGoodsByKey(goodSectionCode: String) = fetchSubjectItemStream(goodSectionCode)

    /** The review summary of one subject (e.g. "weldaLorPass"), over all its goods. */
    fun fetchPass(subject: String) = fetchSubjectItems(subject, null)

    /**
     * fetchPass and this fetchComments both ask fetchSubjectItems for all goods (goodsId = null).
     * This overload returns a flow, while the suspend fetchComments above returns the service
     * result directly.
     */
    fun fetchComments(subject: String) = fetchSubjectItems(subject, null)

    /**
     * The good code is sent alone.
     */
    fun fetchTicket(goodCode: Long) = flow {
        emit(service.fetchTicket(goodCode))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The two filter lists go to the service as lists and may be null; here they are not joined
     * into strings as elsewhere.
     */
    fun searchWithFilters(keyword: String, byNation: List<String>?, byType: List<String>?) = flow {
        emit(service.fetchCouponsFiltered(keyword, byNation, byType,waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Registers the coupon codes [codes] to the member from the order's coupon screen (in the
     * user's language and currency).
     */
    fun fetchCouponsByCodes(codes: List<String>) = flow {
        // The body takes the codes, the language code and getCurrentCurrency().
        // fetchFilteredList(keywords) sends the same request and differs only in "MY_PAGE" in
        // place of "ORDER".
        emit(service.issueBulkCoupons(
            kr.co.belrato.core.model.body.coupon.CouponBulkBody(
                codes,
                waugPreference.languageCode(),
                waugPreference.getCurrentCurrency()
            ),
            "ORDER",
            "COUPON",
            "",
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The order number and coupon code go before the token.
     */
    fun applyCoupon(orderNumber: String, couponCode: String) = flow {
        emit(service.applyCoupon(orderNumber, couponCode, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * fetchBySubject returns this flow as well.
     */
    fun deleteComment(id: Long, subject: String) = flow {
        emit(service.deleteComment(id, subject, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** Deletes one of the member's reviews (the same call as deleteComment). */
    fun fetchBySubject(id: Long, subject: String) = deleteComment(id, subject)

    /**
     * The review id and subject go with the token.
     */
    fun reportComment(id: Long, subject: String) = flow {
        emit(service.reportComment(id, subject, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCountry(code: String) = flow {
        emit(service.fetchCountry(code, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchActivity(activityId: Long) = flow {
        // The activity detail calls in this run all send the activity id with the token and
        // language; fetchActivityNotice sends no token.
        emit(service.fetchActivity(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchActivityOptions(activityId: Long) = flow {
        emit(service.fetchActivityOptions(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchActivityNotice(activityId: Long) = flow {
        emit(service.fetchActivityNotice(activityId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchRecommendedActivities(activityId: Long) = flow {
        emit(service.fetchRecommendedActivities(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchReview(reviewId: Long) = flow {
        emit(service.fetchReview(reviewId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchRegions(countryId: Long) = flow {
        emit(service.fetchRegions(countryId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchRelatedMagazines(magazineId: Long) = flow {
        emit(service.fetchRelatedMagazines(magazineId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchEventDetail(eventId: Long) = flow {
        emit(service.fetchEventDetail(eventId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchAvailableTimes(activityId: Long, selectedDate: String) = flow {
        emit(service.fetchAvailableTimes(activityId, selectedDate, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchMapActivities(minLatitude: Double, minLongitude: Double, maxLatitude: Double, maxLongitude: Double) = flow {
        emit(service.fetchMapActivities(minLatitude, minLongitude, maxLatitude, maxLongitude, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The goods map of the area between a north-west ([leftTopLatitude], [leftTopLongitude]) and a
     * south-east ([rightBottomLatitude], [rightBottomLongitude]) corner.
     */
    fun fetchNearbyInBounds(leftTopLatitude: Double, leftTopLongitude: Double, rightBottomLatitude: Double, rightBottomLongitude: Double) = flow {
        // The two corners become a min/max box. North-west (37.6, 126.9) and south-east (37.4,
        // 127.1) send min 37.4/126.9 and max 37.6/127.1. If leftTopLongitude is greater than
        // rightBottomLongitude, the minimum longitude is sent greater than the maximum.
        emit(service.fetchMapActivitiesInBounds(
            minLatitude = rightBottomLatitude,
            minLongitude = leftTopLongitude,
            maxLatitude = leftTopLatitude,
            maxLongitude = rightBottomLongitude,
            accessToken = waugPreference.accessToken(),
            locale = waugPreference.languageCode()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchGoodsOption(goodsId: Long, optionId: Long) = flow {
        emit(service.fetchGoodsOption(goodsId, optionId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOptionDates(goodsId: Long, optionId: Long) = flow {
        // The option dates are read with the language only, with no token.
        emit(service.fetchOptionDates(goodsId, optionId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCountries(continentId: Long?) = flow {
        emit(service.fetchCountries(continentId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCities(countryId: Long?) = flow {
        emit(service.fetchCities(countryId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchKeywordSuggestions(keyword: String) = flow {
        // The keyword goes with the language only.
        emit(service.fetchKeywordSuggestions(keyword, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The service receives tag before category, the reverse of this method's parameters. Each list
     * is joined as in fetchGoodsFiltered, so an empty list sends null.
     */
    suspend fun fetchCategoryGoods(code: String, category: List<String>?, tag: List<String>?, page: Int, size: Int) =
        service.fetchCategoryGoods(
            code,
            tag?.joinToString(",")?.takeIf { it.isNotEmpty() },
            category?.joinToString(",")?.takeIf { it.isNotEmpty() },
            waugPreference.accessToken(),
            page,
            size
        )

    /**
     * Runs at call time with the token only.
     */
    suspend fun fetchPromotion(code: String) =
        service.fetchPromotion(code, waugPreference.accessToken())

    fun fetchCouponSummary(onlyAvailableYn: Boolean, size: Int) = flow {
        // true sends "AVAILABLE". fetchByFlag returns this flow as well.
        emit(service.fetchCouponSummary(if (onlyAvailableYn) "AVAILABLE" else "UNAVAILABLE", size, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The member's coupon summary under the name the my-page view models call it by; they read its count. */
    fun fetchByFlag(reviewBoolean: Boolean, code: Int) = fetchCouponSummary(reviewBoolean, code)

    /** One page (code = page number, count = page size) of the orders the member can still review. */
    fun fetchRankings(code: Int, count: Int) = flow {
        // In the service's order the language sits between the page number and the page size.
        emit(service.fetchWritableReviews(code, waugPreference.languageCode(), count, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Registers the coupon codes [keywords] to the member (in the user's language and currency), as
     * the my-page coupon screen does.
     */
    fun fetchFilteredList(keywords: List<String>) = flow {
        emit(service.issueBulkCoupons(
            kr.co.belrato.core.model.body.coupon.CouponBulkBody(
                keywords,
                waugPreference.languageCode(),
                waugPreference.getCurrentCurrency()
            ),
            "MY_PAGE",
            "COUPON",
            "",
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * One page of the activities of area [activityId] sorted by [sortType], narrowed by the JSON
     * filter [queryString] (date, price range, categories ...; null sends no filter).
     */
    @JvmName("fetchAreaGoodsList")
    suspend fun fetchGoodsList(activityId: Long, sortType: String, queryString: String?, page: Int, perPage: Int) =
        service.fetchAreaGoods(
            activityId,
            sortType,
            queryString,
            waugPreference.languageCode(),
            waugPreference.getCurrentCurrency(),
            page,
            perPage
        )

    /** The host (seller) [hostId] as shown from the activity [goodsId]: its profile, ratings and activities. */
    fun fetchBetween(hostId: Long, goodsId: Long) = flow {
        // Loading comes first; then the host id, goods id and token go to fetchSellerInfo.
        emit(service.fetchSellerInfo(hostId, goodsId, waugPreference.accessToken()))
    }.onStart { emit(ApiResult.Loading) }.flowOn(Dispatchers.IO)

    /** How many orders of every subject the member can still review (totalCount). */
    fun fetchCommentableReviewCounts() = flow {
        // "all" asks for the counts of every subject in one request.
        emit(service.fetchCommentableReviewCounts("all", waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** How many reviews of every subject the member has written (totalCount). */
    fun fetchCydaRelCounts() = flow {
        // "all" here, too, asks for every subject at once.
        emit(service.fetchCydaRelCounts("all", waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderCancelInfo(orderNumber: String) = flow {
        emit(service.fetchOrderCancelInfo(orderNumber, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Sends the ids with no token; nothing is returned.
     */
    suspend fun updateRecentViews(ids: List<Long>) {
        service.updateRecentViews(ids)
    }

    fun fetchCountryList() = flow {
        emit(service.fetchCountryList(waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun validateOrderOption(orderNumber: String, goodsId: Long, optionId: Long) = flow {
        emit(service.validateOrderOption(orderNumber, goodsId, optionId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchComment(subject: String, subjectId: Long, commentId: Long) = flow {
        emit(service.fetchComment(subject, subjectId, commentId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The service takes id before subject, the reverse of this method's parameters; the result is
     * dropped.
     */
    suspend fun updateBookmark(subject: String, id: Long, bookmarked: Boolean) {
        service.updateBookmark(id, subject, bookmarked)
    }

    /**
     * size is passed by name, after the page and token.
     */
    suspend fun fetchMyReviews(page: Int, size: Int) =
        service.fetchMyReviews(page, waugPreference.accessToken(), size = size)

    /**
     * subjectId defaults to null; the language is sent, but no token.
     */
    fun fetchCommentSummary(subject: String, subjectId: Long? = null) = flow {
        emit(service.fetchCommentSummary(subject, subjectId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * size defaults to 10.
     */
    fun fetchNearbyActivities(activityId: Long, size: Int = 10) = flow {
        emit(service.fetchNearbyActivities(activityId, size, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The home feed of [areaId] (0 when no area was chosen yet): the sections of the main screen.
     */
    fun fetchLatest(areaId: Long) = flow {
        // fetchDeal calls the same service method.
        emit(service.fetchMain(areaId))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The continents with their countries, for the destination screen.
     */
    fun fetchSummary() = flow {
        emit(service.fetchContinents(waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The continents, with their countries and areas, that have goods of category [categoryId].
     */
    fun fetchRecord(categoryId: Long) = flow {
        // The category id goes with the language only.
        emit(service.fetchContinentsByCategory(categoryId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Unlike the plain flows, this one catches failures itself. A failed request therefore reaches
     * the collector as one HttpError value rather than as an exception. It has no flowOn, so the
     * request runs in the collector's context.
     */
    fun issueEmailAuthCode(email: String): Flow<ApiResult<String>> = flow {
        val response = try {
            service.issueEmailAuthCode(
                IssueEmailAuthCodeBody(email = email),
            )
        } catch (e: Throwable) {
            // An HTTP error keeps its status code and the parsed error body. Any other failure,
            // such as a network error, becomes HttpError with code 0 and the model parsed from
            // "{}".
            if (e is HttpException) {
                // errorBody() may be null and reading it may throw, and runCatching sends both to
                // the empty-object model. A 500 with body "<html>" gives HttpError(model of "{}",
                // 500), through the fallback inside parseErrorBody.
                val errorResponse = runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(
                    ApiResult.HttpError(
                        errorResponse = errorResponse,
                        code = e.code(),
                    ),
                )
            } else {
                emit(
                    ApiResult.HttpError(
                        errorResponse = parseErrorBody("{}"),
                        code = 0,
                    ),
                )
            }
            // Ends the flow so that Success is not emitted after the error.
            return@flow
        }
        // Emits Success here, not the Success2 the other error-catching builders emit.
        emit(ApiResult.Success(response))
    }

    // Falls back to parsing an empty object when the given JSON cannot be parsed.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
        // A new Moshi and adapter are built on each call. KotlinJsonAdapterFactory maps the JSON
        // onto the Kotlin constructor by reflection.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()
        return runCatching {
            // Moshi returns null for the JSON literal null. That is turned into an exception here,
            // so both null and malformed input take the fallback.
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // The fallback parses "{}". With KotlinJsonAdapterFactory this succeeds only when
                // every constructor property of ErrorResponseDTO has a default or is nullable.
                // Otherwise the IllegalStateException below is thrown.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // The message names the failed input, and the cause is the primary parse error,
                // not the fallback's.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                        ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                    primaryError,
                )
            }
        }
    }

    /**
     * Implements the suspend (FlowCollector) -> Unit function type, so an instance can be passed
     * as the block of flow(...), which expects that same type. Being nested rather than inner, it
     * reaches the service through the repository it is given.
     */
    class ApiErrorFlow(
        private val repository: WaugRepository,
        private val areaCode: String,
    ) : suspend (FlowCollector<ApiResult<*>>) -> Unit {

        @OptIn(ExperimentalStdlibApi::class)
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
            // The stations request runs once per invoke. A thrown failure becomes one HttpError,
            // and a success becomes one Success2.
            val result = try {
                repository.service.fetchRenbevanStationAreas(areaCode)
            } catch (e: Throwable) {
                // Moshi and the adapter are built only on the failure path. They are handed to
                // parseErrorBody, so one adapter serves both the body and the fallback.
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory()) // data class 자동 매핑
                    .build()
                val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
                if (e is HttpException) {
                    // Any failure while reading the error body falls back to an empty object
                    val errorBody: ErrorResponseDTO<Any> = try {
                        // A null body and any read error both end in the model of "{}".
                        e.response()?.errorBody()?.string()?.let { json ->
                            parseErrorBody(adapter, json)
                        } ?: parseErrorBody(adapter, "{}")
                    } catch (readError: Throwable) {
                        parseErrorBody(adapter, "{}")
                    }
                    // Keeps the HTTP status code of the response.
                    collector.emit(ApiResult.HttpError(errorBody, e.code()))
                } else {
                    val errorBody: ErrorResponseDTO<Any> = parseErrorBody(adapter, "{}")
                    // Code 0 marks a failure that had no HTTP response.
                    collector.emit(ApiResult.HttpError(errorBody, 0))
                }
                // Returns before Success2, so only one value is emitted.
                return
            }
            collector.emit(ApiResult.Success2(result))
        }

        /**
         * The same two-step parse as the repository's parseErrorBody, but with the adapter
         * supplied by the caller; invoke's two-argument calls resolve to this one.
         */
        private fun parseErrorBody(
            adapter: JsonAdapter<ErrorResponseDTO<Any>>,
            json: String,
        ): ErrorResponseDTO<Any> {
            return runCatching {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            }.getOrElse { primaryError ->
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (e: Exception) {
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '" + json +
                            "', and fallback parsing for '{}' also failed.",
                        primaryError,
                    )
                }
            }
        }
    }

    /**
     * An inner class, so it uses the enclosing repository's service directly. It does not
     * implement the function type, so a caller hands its collector to run, for example from inside
     * a flow builder.
     */
    inner class ApiResultFlow3(private val goodsId: Long) {

        suspend fun run(collector: FlowCollector<ApiResult<*>>) {
            // Fetches the content banners of goodsId. A thrown failure becomes one HttpError, and
            // a success becomes one Success2.
            val response = try {
                service.fetchGoodsContentsBanners(goodsId)
            } catch (e: Throwable) {
                val errorDto = when (e) {
                    is HttpException -> errorDtoOf(e)
                    else -> parseErrorDto("{}")
                }

                // The code is taken from the HttpException when there is one, and is 0 otherwise.
                // A timeout, for example, gives code 0 with the "{}" model.
                collector.emit(
                    ApiResult.HttpError(
                        errorResponse = errorDto,
                        code = (e as? HttpException)?.code() ?: 0
                    )
                )
                return
            }
            collector.emit(ApiResult.Success2(response))
        }

        /**
         * Any failure reading the body, including an exception from string(), gives the "{}"
         * model; the catch variable shadows the parameter e.
         */
        private fun errorDtoOf(e: HttpException): ErrorResponseDTO<Any> {
            return try {
                val json = e.response()?.errorBody()?.string()

                if (json != null) {
                    parseErrorDto(json)
                } else {
                    parseErrorDto("{}")
                }
            } catch (e: Throwable) {
                parseErrorDto("{}")
            }
        }

        @OptIn(ExperimentalStdlibApi::class)
        private fun parseErrorDto(json: String): ErrorResponseDTO<Any> {
            // Builds a fresh Moshi on each call, like the other parsers here.
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()

            return try {
                // The primary parse errors are caught as Throwable here, a wider net than the
                // Exception caught around the fallback.
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException(
                        "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (primaryError: Throwable) {
                // Unparseable input falls back to an empty JSON object
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException(
                            "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                        )
                } catch (e: Exception) {
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                                "Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                        primaryError
                    )
                }
            }
        }
    }

    /**
     * Although inner, it reads the service and preferences through the repository passed in, not
     * the enclosing instance. Like ApiErrorFlow, it implements the suspend (FlowCollector) -> Unit
     * type.
     */
    inner class PageFetchFlow2(private val repository: WaugRepository, private val id: Long) : suspend (FlowCollector<ApiResult<*>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult<*>>) {
            val result = try {
                // Sends authorization() rather than accessToken(), together with the latitude from
                // the preferences; all of these are read when invoke runs.
                repository.service.requestAreaInfo(
                    id = id,
                    Authorization = repository.waugPreference.authorization(),
                    latitude = repository.waugPreference.latitude(),
                )
            } catch (e: Throwable) {
                if (e is HttpException) {
                    // The HttpException is passed on so its body can be parsed, and its code is
                    // kept.
                    collector.emit(ApiResult.HttpError(parseErrorBody(e), e.code()))
                } else {
                    // Other failures pass null and get the "{}" model with code 0.
                    collector.emit(ApiResult.HttpError(parseErrorBody(null), 0))
                }
                return
            }
            collector.emit(ApiResult.Success2(result))
        }

        // Without an HTTP error the model is built from an empty JSON object.
        private fun parseErrorBody(e: HttpException?): ErrorResponseDTO<Any> =
            if (e != null) {
                // errorBody() may be null and string() may throw; both fall back to the model of
                // "{}".
                runCatching {
                    e.response()?.errorBody()?.string()?.let { toModel(it) } ?: toModel("{}")
                }.getOrElse { toModel("{}") }
            } else {
                toModel("{}")
            }

        // Parses the JSON string and falls back to an empty JSON object if that fails.
        @OptIn(ExperimentalStdlibApi::class)
        private fun toModel(json: String): ErrorResponseDTO<Any> {
            // Fresh Moshi per call; the adapter is used for the given JSON and, on failure, for
            // "{}".
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

            return runCatching {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            }.getOrElse { primaryError ->
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (ex: Exception) {
                    throw IllegalStateException("Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.", primaryError)
                }
            }
        }
    }

    /**
     * A member extension on FlowCollector<ApiResult<Any>>. It can be called only where a
     * WaugRepository is in scope as a receiver, for example inside a flow<ApiResult<Any>> builder
     * within with(repository).
     */
    suspend fun FlowCollector<ApiResult<Any>>.updateMemberFlow(
        body: UpdateMemberBody
    ): Unit = try {
        // The try is a single expression. Its successful value goes to the let below, which emits
        // Success2, and the catch branch returns, so let runs only on success.
        service.updateMember(body)
    } catch (e: Throwable) {
        if (e is HttpException) {
            emit(
                value = ApiResult.HttpError(
                    // Reading or parsing the error body may fail; fall back to an empty error model
                    errorResponse = runCatching {
                        // A null body and any read or parse failure all fall back to the model of
                        // "{}".
                        e.response()?.errorBody()?.string()?.parseErrorResponse()
                            ?: "{}".parseErrorResponse()
                    }.getOrElse { "{}".parseErrorResponse() },
                    code = e.code()
                )
            )
        } else {
            // Non-HTTP failures get code 0.
            emit(
                value = ApiResult.HttpError(
                    errorResponse = "{}".parseErrorResponse(),
                    code = 0
                )
            )
        }
        return
    }.let { emit(ApiResult.Success2(it)) }

    /**
     * 로딩 상태 처리 함수
     */
    private suspend fun <T> FlowCollector<ApiResult<T>>.emitLoadingState() {
        // Loading is emitted into ApiResult<T> for whatever T the caller has, so its type must fit
        // every ApiResult<T>.
        emit(ApiResult.Loading)
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun errorAdapter(): JsonAdapter<ErrorResponseDTO<Any>> {
        // Builds a new Moshi on each call, so parseErrorResponse gets a fresh adapter for every
        // parse.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        return moshi.adapter<ErrorResponseDTO<Any>>()
    }

    /**
     * The receiver string is the JSON to parse, so "{}".parseErrorResponse() gives the
     * empty-object model directly.
     */
    private fun String.parseErrorResponse(): ErrorResponseDTO<Any> {
        val adapter = errorAdapter()
        // Null or malformed input takes the fallback to "{}". If that fails too, the primary error
        // becomes the cause of the IllegalStateException.
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable."
                )
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

    // Parses an error body; falls back to parsing "{}" when the given JSON cannot be read.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponseSafely(jsonString: String): ErrorResponseDTO<Any> {
        // The same two-step parse as parseErrorBody above; safeCallFlow2 uses this one.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val responseDtoAdapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // A primary failure of any Throwable type takes the fallback. If the fallback throws as
        // well, the IllegalStateException carries the primary failure as its cause.
        return try {
            responseDtoAdapter.fromJson(jsonString)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
                )
        } catch (e: Throwable) {
            try {
                responseDtoAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackEx: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$jsonString', " +
                            "and fallback parsing for '{}' also failed.",
                    e
                )
            }
        }
    }

    /**
     * Inline with a crossinline lambda, because apiCall runs inside the flow builder's lambda,
     * where a non-local return is not allowed. Each collection runs apiCall once and emits at most
     * one value, Success2 or HttpError. With no flowOn, the call runs in the collector's context
     * unless the caller adds one, as fetchGoodsList does.
     */
    private inline fun <reified T : Any> safeCallFlow2(crossinline apiCall: suspend () -> T): Flow<ApiResult<T>> =
        flow {
            val r = try {
                apiCall()
            } catch (e: Throwable) {
                if (e is HttpException) {
                    // A null body is parsed as "{}", and any read failure also falls back to "{}".
                    val errorResponse = runCatching {
                        val body = e.response()?.errorBody()?.string()
                        if (body != null) {
                            parseErrorResponseSafely(body)
                        } else {
                            parseErrorResponseSafely("{}")
                        }
                    }.getOrElse { parseErrorResponseSafely("{}") }
                    // Keeps the HTTP status code with the parsed body.
                    emit(ApiResult.HttpError(errorResponse, e.code()))
                }
                else {
                    // Failures without an HTTP response get code 0.
                    emit(ApiResult.HttpError(parseErrorResponseSafely("{}"), 0))
                }
                // Leaves the flow so Success2 is not emitted after the error.
                return@flow
            }
            emit(ApiResult.Success2(r))
        }

    /**
     * Declared suspend, yet it only builds the flow. The request runs when the flow is collected,
     * in the collector's context, and a null memNo is passed as is.
     */
    suspend fun requestHome(memNo: Long?)=
        safeCallFlow2 {
            service.requestHome(memNo)
        }

    // Activity detail and reservation (ActivityDetailViewModel)

    fun getActivityDetail(activityId: Long) = flow {
        // Each activity detail call sends the activity id with the token and language read at
        // collection.
        emit(service.getActivityDetail(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun getActivityOptions(activityId: Long) = flow {
        emit(service.getActivityOptions(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun getActivityCalendar(activityId: Long) = flow {
        emit(service.getActivityCalendar(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun getActivityCalendarDate(activityId: Long, selectedDate: String) = flow {
        // selectedDate goes between the activity id and the token as a string, passed unchanged.
        emit(service.getActivityCalendarDate(activityId, selectedDate, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    // The same calls under the names the calendar view models use

    fun fetchListById(activityId: Long) = getActivityCalendar(activityId)

    /**
     * These calendar names return the getActivity… flows unchanged, so a change to those requests
     * reaches these names too.
     */
    fun fetchOptionsById(activityId: Long) = getActivityOptions(activityId)

    fun fetchByDate(activityId: Long, selectedDate: String) = getActivityCalendarDate(activityId, selectedDate)

    /** One ordered goods item with its goods (address) and vouchers. */
    fun fetchStoreById(orderGoodsId: Long) = flow {
        // Sends the language but no token.
        emit(service.fetchOrderGoodsById(orderGoodsId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** Goods related to one goods item. */
    fun fetchRelatedGoods(goodsId: Long) = flow {
        // The currency property comes before the language; no token is attached.
        emit(service.fetchRelatedGoods(goodsId, waugPreference.currency, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** Goods near a place (first page), [limit] of them. */
    fun fetchNearbyGoods(latitude: String, longitude: String, limit: Int) = flow {
        // Page 0 is passed as the third argument, and limit is passed by name as size.
        emit(service.fetchGpsGoods(latitude, longitude, 0, waugPreference.currency, waugPreference.languageCode(), size = limit))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The goods' ranking lists (ranking 1 first), each with its goods cards. */
    fun fetchGoodsPage(goodsId: Long) = flow {
        // The constant 1 goes between the goods id and the currency.
        emit(service.fetchRankMultiGoods(goodsId, 1, waugPreference.currency, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun getActivityCombinations(activityId: Long) = flow {
        emit(service.getActivityCombinations(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun getActivityCombinationList(activityId: Long) = flow {
        emit(service.getActivityCombinationList(activityId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Takes the same body type as fetchCombinationPrice but calls getOrdersCombinationPrice on the
     * service.
     */
    fun getOrdersCombinationPrice(body: OrdersCombinationPriceParameter) = flow {
        emit(service.getOrdersCombinationPrice(body, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** The order, cart and member calls under the names the activity detail view model uses. */
    fun requestOrders(body: OrdersRequestParameter) = requestOrder(body)

    fun requestOrdersCombination(body: OrdersCombinationRequestParameter) = requestCombinationOrder(body)

    fun addActivityInCart(body: AddActivityInCartParameter) = addActivityToCart(body)

    fun getUserInfo() = fetchMyInfo()

    // Goods detail and nearby goods for the activity map (GoodsActivityViewModel)

    fun fetchRelated(goodsId: Long) = flow {
        // The goods id goes with the token and language.
        emit(service.fetchRelated(goodsId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * This fetchGoodsList overload calls fetchNearbyGoods on the service, not the service calls
     * the other fetchGoodsList overloads make.
     */
    fun fetchGoodsList(goodsId: Long) = flow {
        emit(service.fetchNearbyGoods(goodsId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    // Magazine tab (MagazineViewModel, MagazinePagingSource)

    /** Magazine continents (countries and areas with counts); null asks for every category. */
    fun fetchByNullableId(categoryId: Long?) = flow {
        // A null categoryId is passed as is, with the language but no token.
        emit(service.fetchMagazineContinents(categoryId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * One page of magazines sorted by sortType, limited to areaIds when given (null or empty: every
     * area). The third argument fills the category filter (null: none). Throws on failure, as a
     * paging source expects.
     */
    suspend fun fetchFilteredList(sortType: String, areaIds: List<Long>?, currencyCode: String?, page: Int, size: Int) =
        service.fetchAllMagazines(
            sortType,
            currencyCode,
            areaIds?.takeIf { it.isNotEmpty() }?.joinToString(","),
            waugPreference.languageCode(),
            page,
            size
        )

    /** One page of a subject's photo reviews (all of the subject's goods when [subjectId] is null). */
    suspend fun fetchPhotoComments(subject: String, subjectId: Long?, page: Int, size: Int) =
        service.fetchPhotoComments(subject, subjectId, page, size)

    /** The review summary (rates, photos) of a subject's goods (all of the subject's goods when [goodsId] is null). */
    fun fetchSubjectItems(subject: String, goodsId: Long?) = flow {
        // A null goodsId is passed as is; fetchPass and fetchComments(subject) call this with
        // null.
        emit(service.fetchCommentsDetailItem(subject, goodsId))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** Blocks (blinds) one review for the member. */
    fun fetchItemBySubject(id: Long, subject: String) = flow {
        // blindComment receives the id, then the subject, with no token.
        emit(service.blindComment(id, subject))
    }.onStart { }.flowOn(Dispatchers.IO)

    /** Sets or clears the member's like on one review. */
    suspend fun setNotificationRead(subject: String, id: Long, like: Boolean) =
        service.updateCommentLike(id, subject, like)
}

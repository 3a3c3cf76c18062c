package app.network.error

import app.booking.model.LoginProvider
import kr.co.belrato.core.model.body.activities.AddActivityInCartParameter
import kr.co.belrato.core.model.body.activities.OrdersCombinationRequestParameter
import kr.co.belrato.core.model.body.activities.OrdersRequestParameter
import kr.co.belrato.core.model.body.affiliate.AffiliateCompletePaymentBody
import kr.co.belrato.core.model.body.cart.CartOrderParameter
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.body.comments.UploadCommentBody
import kr.co.belrato.core.model.body.comments.UploadPhotoData
import kr.co.belrato.core.model.body.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.body.members.UpdateMemberLocaleCodeBody
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter
import kr.co.belrato.core.model.body.outlink.UpdateOutLinkCountBody
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import app.network.api.WaugApiService
import app.preference.WaugPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Thin wrapper over WaugApiService. Most calls are cold flows: nothing is requested until a flow
 * is collected, each collection repeats the request, and flowOn(Dispatchers.IO) runs the call and
 * the preference reads on IO. The plain suspend functions make their call at once, in the caller's
 * context.
 */
class WaugRepository(
    val waugPreference: WaugPreference,
    val service: WaugApiService
) {
    fun fetchChildren(parentId: Long, page: Int = 20) = flow {
        // The access token is read when the flow is collected, not when fetchChildren is called,
        // so a token refreshed in between is the one sent.
        emit(service.fetchCategoryChildren(parentId, page, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    suspend fun fetchProfile() = flow {
        emit(service.fetchMemberProfile(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchMenus(page: Int, size: Int) = flow {
        emit(service.fetchSpecialCategories(waugPreference.languageCode(), size))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * This call sends no access token and does not switch dispatcher.
     */
    suspend fun fetchComments(subjectName: String, subjectId: Long?, type: String, page: Int, size: Int) =
        service.fetchAllComments(subjectName, subjectId, page, size, type)

    suspend fun fetchSchedule(countryId: Long, parentId: Long?, page: Int, size: Int) =
        service.fetchEvents(countryId, parentId, waugPreference.accessToken(), page, size)

    fun fetchGoodsInformation(
        codes: List<String>,
        startDate: String? = null,
        endDate: String? = null,
        language: String? = null
    ) = flow {
        // Codes are sent as one comma-joined value, e.g. ["A1", "B2"] becomes "A1,B2". An empty
        // list sends an empty string rather than null.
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

    fun fetchHomeSections() = flow {
        emit(service.fetchEntryWaug(waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchBanner(bannerCode: String) = flow {
        emit(service.fetchBanner(bannerCode, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCategoryById(categoryId: Long) = flow {
        emit(service.fetchAllCategories(waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    suspend fun fetchCategoryList(magazineType: String, page: Int, size: Int, allCountryYn: String, participateYn: String) =
        service.fetchVouchersByActivity(waugPreference.accessToken(), magazineType, page, size, allCountryYn, participateYn)

    suspend fun fetchExplorePage(type: String, page: Int, size: Int, includeMine: String, excludeMagazineId: String, excludeCommentYn: String, excludeBragYn: String) =
        service.fetchOrderGoodsHistory(waugPreference.accessToken(), type, page, size, includeMine, excludeMagazineId, excludeCommentYn, excludeBragYn)

    suspend fun fetchSuggestions(suggestionText: String, countryId: Long?, page: Int, size: Int) =
        service.fetchCommentPhotos(suggestionText,countryId,
            page,
            size
        )

    suspend fun fetchPopularKeywords(page: Int, size: Int) =
        service.fetchMyComments(
            page,
            waugPreference.accessToken(),
            size
        )

    fun fetchSettings() = flow {
        emit(service.fetchQuickMenu(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchNotifications(id: Long) = flow {
        emit(service.fetchMagazine(
            id,
            waugPreference.accessToken(),
            waugPreference.languageCode()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchMagazinesByIds(magazineIds: List<Long>) = flow {
        // Ids are comma-joined, e.g. [3, 7, 12] becomes "3,7,12". An empty list sends an empty
        // string.
        emit(service.fetchMagazines(magazineIds.joinToString(","),waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchActivitiesByIds(activityIds: List<Long>) = flow {
        emit(service.fetchActivities(activityIds.joinToString(","), waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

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
     * The multipart body is assembled when this is called, but it is built and sent only when the
     * returned flow is collected.
     */
    fun uploadCommentPhoto(subject: String, uploadPhotoData: UploadPhotoData) = run {
        val builder = MultipartBody.Builder()
        uploadPhotoData.run {
            // The file is not opened here. asRequestBody reads it when OkHttp writes the request,
            // so a missing or unreadable path fails at upload time, not at this line.
            val file = File(imagePath)
            // toMediaTypeOrNull gives null for an unparseable mimeType, and the part is then sent
            // without a content type instead of throwing.
            val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
            builder.addFormDataPart("files", file.name, requestBody)
        }

        // Rail subjects store their photos under a separate category
        val code: String = when (subject) {
            "renbevan", "weldaLorPTP", "weldaLorPass" -> "RAIL_COMMENT"
            else -> "COMMENT"
        }

        // The "category" part always follows the "files" part, so the body always has two parts
        // when built.
        builder.addFormDataPart("category", code)

        flow {
            emit(service.uploadCommentPhoto(builder.build()))
        }.onStart { }.flowOn(Dispatchers.IO)
    }

    fun writeComment(
        subject: String,
        orderGoodsId: Long,
        body: UploadCommentBody.Write
    ) = flow {
        emit(service.uploadComment(subject, orderGoodsId, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun editComment(
        id: Long,
        subject: String,
        body: UploadCommentBody.Edit
    ) = flow {
        emit(service.updateComment(id, subject, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun searchKeyword(keyword: String) = flow {
        emit(service.searchKeyword(keyword))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The Boolean becomes the status name sent to the server: true gives "AVAILABLE", false gives
     * "UNAVAILABLE". No other status can be requested here.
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

    fun setAvailability(
        orderNumber: String,
        onlyAvailableYn: Boolean,
        direction: Int,
        size: Int,
    ) = flow {
        // This uses the same AVAILABLE/UNAVAILABLE mapping as fetchAvailability, but scoped to one
        // order by orderNumber.
        emit(service.fetchMemberCouponsOfOrder(
            id = orderNumber,
            orderStatusName = if (onlyAvailableYn) "AVAILABLE" else "UNAVAILABLE",
            direction,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
            size
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    suspend fun fetchCoupons(
        id: Int,
        size: Int,
    ) = service.fetchMemberPoints(
        id,
        size,
        waugPreference.accessToken(),
        waugPreference.languageCode()
    )

    fun fetchCouponById(
        id: Long,
    ) = flow {
        emit(service.fetchMemberCoupon(
            id,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchNewsFeed() = flow {
        emit(service.fetchHomeFeed())
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * This makes the same request as fetchCouponById. Both read the token at collection time.
     */
    fun fetchDeal(couponId:Long) = flow {
        emit(service.fetchMemberCoupon(couponId,waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCartItems() = flow {
        emit(service.fetchAllCartItem(
            waugPreference.accessToken(),
            waugPreference.languageCode()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun addActivityToCart(body: AddActivityInCartParameter) = flow {
        emit(service.addActivityInCart(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun removeCartItems(body: List<Long>) = flow {
        emit(service.deleteCartItems(
            body,
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCartCount(orderNumber: Long) = flow {
        emit(service.fetchCartCount(
            orderNumber,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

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

    fun fetchOrderPayment(orderNumber: String) = flow {
        emit(service.fetchOrderIdentify(
            orderNumber,
            waugPreference.accessToken(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun requestOrder(body: OrdersRequestParameter) = flow {
        emit(service.createOrder(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun requestCombinationOrder(body: OrdersCombinationRequestParameter) = flow {
        emit(service.createCombinationOrder(
            body,
            waugPreference.accessToken(),
            waugPreference.languageCode(),
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun requestOutLinkOrder(orderNumber:String,outLinkToken:String,partnerCode:String?) = flow {
        emit(service.outLinkWaug(
            outLinkToken,orderNumber,partnerCode
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * These three calls discard the response and return Unit. A failing request surfaces only as
     * an exception thrown to the caller.
     */
    suspend fun completeAffiliatePayment(orderNumber: String,partnerCode: String ) {
        service.completeAffiliatePayment(AffiliateCompletePaymentBody(orderNumber, partnerCode))
    }
    suspend fun reportPaymentSuccess(orderNumber: String,provider: MarketingAirBridgePaymentSuccessBody) {
        // The platform value is always the literal "app".
        service.sendAirBridgePaymentSuccess(orderNumber,"app",provider)
    }
    suspend fun updateOutLinkCount(orderNumber: String) {
        service.updateOutLinkCount(UpdateOutLinkCountBody(orderNumber))
    }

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
     * isDelivery goes through the same AVAILABLE/UNAVAILABLE mapping as the coupon methods before
     * being sent.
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

    suspend fun fetchItem(orderNumber: String) =
        service.fetchOrderDetail(orderNumber,waugPreference.accessToken(),waugPreference.languageCode())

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

    fun submitComplaint(complaintMessage: String) = flow {
        emit(service.submitComplaint(
            reason = complaintMessage,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * The sign-up, sign-in, verification and SNS calls below send no access token from the
     * preference.
     */
    fun signUpWithEmail(body: SignUpForEmailBody) = flow {
        emit(service.signUpWithEmail(body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun signInWithEmail(body: SignInForEmailBody) = flow {
        emit(service.signInWithEmail(body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun requestEmailVerification(email:String) = flow {
        emit(service.requestEmailVerification(email))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun verifyAuthCode(authCode:String,email:String) = flow {
        emit(service.verifyAuthCode(authCode,email))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun registerSnsAccount(authType: LoginProvider, body:SignUpForSNSBody) = flow {
        emit(service.registerSnsAccount(authType, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun signUpWithSns(authType: LoginProvider, body:SignUpForSNSBody) = flow {
        emit(service.signUpWithSns(authType, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun linkSnsAccount(authType: LoginProvider, body:SignInForSNSBody) = flow {
        emit(service.linkSnsAccount(authType, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun signInWithSns(authType: LoginProvider, body:SignInForSNSBody) = flow {
        emit(service.signInWithSns(authType, body))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchMyInfo() = flow {
        emit(service.fetchMyInfo())
    }.onStart { }.flowOn(Dispatchers.IO)

    fun updateMember(updateMemberBody: UpdateMemberBody) = flow {
        emit(service.updateMember(
            updateMemberBody,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)
    /**
     * No local check that newPassword matches newPasswordConfirm. All three strings are forwarded
     * unchanged along with the token.
     */
    fun changePassword(currentPassword:String,newPassword:String,newPasswordConfirm:String) = flow {
        emit(service.changePassword(
            currentPassword,
            newPassword,
            newPasswordConfirm,
            waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun updateLocaleCode(body: UpdateMemberLocaleCodeBody) = flow {
        emit(service.updateLocaleCode(
            body,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Optional values left null are forwarded as null.
     */
    fun verifyToken(token:String, action: String, language: String? = null, platform: String? = null, device: String? = null) = flow {
        emit(service.verifyToken(token,language,action,platform,device))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * This is not wrapped in flowOn(Dispatchers.IO). It runs in the caller's coroutine context,
     * and any failure is thrown to the caller.
     */
    suspend fun uploadProfileImage(imagePath: String, mimeType: String) {
        val builder = MultipartBody.Builder()
        // As in uploadCommentPhoto, the file is read only when the request body is written, not
        // when File is created.
        val file = File(imagePath)
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // The single form part is named "profile" and carries the file's own name.
        builder.addFormDataPart("profile", file.name, requestBody)
        service.uploadProfileImage(builder.build())
    }

    /**
     * Codes are comma-joined with no blank check, e.g. ["A", "B"] becomes "A,B". An empty list
     * sends "".
     */
    suspend fun fetchPricesFor(codeList:List<String>) =
        service.fetchGoodsList(codeList.joinToString(","),waugPreference.accessToken(), waugPreference.languageCode())

    fun fetchPolicy(id: Long) = flow {
        emit(service.fetchPolicy(id, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * sortKey defaults to "RECOMMEND", the same default as fetchRecommendedGoods. This version
     * wraps the call in a flow instead of calling directly.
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

    fun fetchSubjectDetail(subjectId: Long, subject: String) = flow {
        emit(service.fetchItemDetailCommon(subject, subjectId))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchSubjectCount(subjectId: Long, subject: String) = flow {
        emit(service.fetchLinkCount(subject, subjectId))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchNewArrivals() = flow {
        emit(service.fetchNewArrival(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchFavorites() = flow {
        // The page size is always 1, so at most one bookmark is requested.
        emit(service.fetchMyBookMarkList(size = 1,waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchRelatedOrder(orderId: Long) = flow {
        emit(service.fetchOrderRelation(orderId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderHistory() = flow {
        emit(service.fetchMemberOrders(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderReceipt(orderNumber: String) = flow {
        emit(service.fetchReceiptOrder(orderNumber, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderGood(orderGoodId: String) = flow {
        emit(service.fetchOrderGoodsDetail(orderGoodId, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun updateTaldaTra(orderNumber: String, ordersUserInfoParameter: OrdersUserInfoParameter) = flow {
        emit(service.updateUserInfo(orderNumber, waugPreference.accessToken(), ordersUserInfoParameter))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchRecentViews() = flow {
        emit(service.fetchRecentView(waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchStationsNear(lat: String, lng: String, size: Int) = flow {
        emit(service.fetchStationsNear(lat, lng, size))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchStation(stationCode: String) = flow {
        emit(service.fetchStation(stationCode))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchTalmeLia(goodSectionCode: String, id: Long? = null) = flow {
        emit(service.fetchTalmeLia(
            goodSectionCode,
            magazineId = id ?: 0,
            accessToken = waugPreference.accessToken()
        ))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchTicket(goodCode: Long) = flow {
        emit(service.fetchTicket(goodCode))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun searchWithFilters(keyword: String, byNation: List<String>?, byType: List<String>?) = flow {
        // Nation and type filters are passed as lists, not comma-joined like the other list
        // filters in this class. Null lists are forwarded as null.
        emit(service.fetchCouponsFiltered(keyword, byNation, byType,waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun applyCoupon(orderNumber: String, couponCode: String) = flow {
        emit(service.applyCoupon(orderNumber, couponCode, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun deleteComment(id: Long, subject: String) = flow {
        // Delete and report send the subject before the id, so keep that argument order.
        emit(service.deleteComment(subject, id, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun reportComment(id: Long, subject: String) = flow {
        emit(service.reportComment(subject, id, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCountry(code: String) = flow {
        emit(service.fetchCountry(code, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchActivity(activityId: Long) = flow {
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

    fun fetchGoodsOption(goodsId: Long, optionId: Long) = flow {
        emit(service.fetchGoodsOption(goodsId, optionId, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOptionDates(goodsId: Long, optionId: Long) = flow {
        emit(service.fetchOptionDates(goodsId, optionId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCountries(continentId: Long?) = flow {
        emit(service.fetchCountries(continentId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchCities(countryId: Long?) = flow {
        emit(service.fetchCities(countryId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchKeywordSuggestions(keyword: String) = flow {
        emit(service.fetchKeywordSuggestions(keyword, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    suspend fun fetchCategoryGoods(code: String, category: List<String>?, tag: List<String>?, page: Int, size: Int) =
        service.fetchCategoryGoods(
            code,
            tag?.joinToString(",")?.takeIf { it.isNotEmpty() },
            category?.joinToString(",")?.takeIf { it.isNotEmpty() },
            waugPreference.accessToken(),
            page,
            size
        )

    suspend fun fetchPromotion(code: String) =
        service.fetchPromotion(code, waugPreference.accessToken())

    fun fetchCouponSummary(onlyAvailableYn: Boolean, size: Int) = flow {
        // Same Boolean-to-status mapping as fetchAvailability.
        emit(service.fetchCouponSummary(if (onlyAvailableYn) "AVAILABLE" else "UNAVAILABLE", size, waugPreference.accessToken()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchOrderCancelInfo(orderNumber: String) = flow {
        emit(service.fetchOrderCancelInfo(orderNumber, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    /**
     * Runs in the caller's context and sends no access token from the preference. The result is
     * discarded.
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
     * The bookmark flag is forwarded as given with no token from the preference, and any failure
     * is thrown to the caller.
     */
    suspend fun updateBookmark(subject: String, id: Long, bookmarked: Boolean) {
        service.updateBookmark(id, subject, bookmarked)
    }

    /**
     * size is passed by name because it is not in the same position as in the neighbouring calls.
     */
    suspend fun fetchMyReviews(page: Int, size: Int) =
        service.fetchMyReviews(page, waugPreference.accessToken(), size = size)

    fun fetchCommentSummary(subject: String, subjectId: Long? = null) = flow {
        // A null subjectId is forwarded unchanged.
        emit(service.fetchCommentSummary(subject, subjectId, waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)

    fun fetchNearbyActivities(activityId: Long, size: Int = 10) = flow {
        // size defaults to 10 when the caller omits it.
        emit(service.fetchNearbyActivities(activityId, size, waugPreference.accessToken(), waugPreference.languageCode()))
    }.onStart { }.flowOn(Dispatchers.IO)
}

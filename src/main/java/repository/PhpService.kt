package repository

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.php.EventDTO
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.core.data.model.php.FaqTypeDTO
import kr.co.belrato.core.data.model.php.FindPasswordDTO
import kr.co.belrato.core.data.model.php.LoginSuccessDTO
import kr.co.belrato.core.data.model.php.OrderSuccessInfoDTO
import kr.co.belrato.core.data.model.php.TicketDetailDTO
import kr.co.belrato.core.model.php.FCMTokenDTO
import kr.co.belrato.waug.model.renew.main.WaugDayModel
import kr.co.belrato.waug.model.renew.voucher.VoucherModel
import kr.co.belrato.waug.model.renew.voucher.WaugVoucherModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The older page (PHP) endpoints that [PhpRepository] calls, read with Gson. A non-2xx status fails
 * the Single with an HttpException, whose body is the PHP failure ({statusCode, message}).
 */
interface PhpService {
    /** Signs in with an SNS account; [email] goes along when the device already knows one. */
    @FormUrlEncoded
    @POST("v1/pages/sns/sign-in")
    fun signInBySns(
        @Field("type") type: String,
        @Field("token") socialToken: String,
        @Field("email") email: String?,
    ): Single<LoginSuccessDTO>

    /** Detaches the push token from the signed-in member on the server. */
    /** Registers the device's push token for the member signed in with the request's auth token. */
    @FormUrlEncoded
    @POST("v1/pages/registrations")
    fun registerFcmToken(@Field("token") token: String): Single<Any>

    @FormUrlEncoded
    @POST("v1/pages/registrations/clear")
    fun clearFcmToken(@Field("token") token: String): Single<Any>

    @GET("v1/pages/tickets/{ticketIdx}")
    fun getTicketDetail(@Path("ticketIdx") ticketIdx: Long): Single<TicketDetailDTO>

    /** One page (from 1) of the signed-in member's tickets (their activity orders' goods), the latest order first. */
    @GET("v1/pages/tickets")
    fun getTickets(@Query("page") page: Int): Single<ArrayList<VoucherModel>>

    @GET("v1/pages/events/{id}")
    fun getEvent(@Path("id") id: Long): Single<EventDTO>

    /** Email sign-up: the member id (the email), password, name and marketing consent ("Y"/"N"). */
    @FormUrlEncoded
    @POST("v1/pages/members/join")
    fun joinEmail(
        @Field("memId") memId: String,
        @Field("memPwd") memPwd: String,
        @Field("name") name: String,
        @Field("mailOk") mailOk: String,
        @Field("email") email: String?,
    ): Single<LoginSuccessDTO>

    /** Sends the password reset mail to [email]; msg is the page's answer to show. */
    @FormUrlEncoded
    @POST("v1/pages/members/password/find")
    fun findPassword(@Field("email") email: String): Single<FindPasswordDTO>

    /** The FAQ entries of one FAQ type. */
    @GET("v1/pages/items/{id}/default")
    fun getFaqs(@Path("id") faqTypeIdx: Long): Single<List<FaqDTO>>

    @GET("v1/pages/faqs")
    fun searchFaqs(@Query("keyword") keyword: String): Single<List<FaqDTO>>

    @GET("v1/pages/faqs/types")
    fun getFaqTypes(): Single<List<FaqTypeDTO>>

    /** The terms of service page (HTML), as the rewritten page API's getItems. */
    @GET("v1/pages/items")
    fun getTerms2(): Single<String>

    /** The privacy policy page (HTML), as the rewritten page API's getPages. */
    @GET("v1/pages")
    fun getPrivacy2(): Single<String>

    /**
     * Registers the paid order [orderNumber] with the page backend (as PageApi.register does),
     * which answers with the order's payment and ticket summary.
     */
    @FormUrlEncoded
    @POST("v1/pages/orders")
    fun requestOrderSuccessInfo(@Field("orderNumber") orderNumber: String): Single<OrderSuccessInfoDTO>

    /** The push token's registration: whether marketing push is accepted, and since when. */
    @GET("v1/pages/registrations")
    fun getRegistration(@Query("token") token: String): Single<FCMTokenDTO>

    /** Registers the push token with the member's marketing push choice [isAcceptedPush]. */
    @FormUrlEncoded
    @POST("v1/pages/registrations")
    fun updateRegistration(@Field("token") token: String, @Field("isAcceptedPush") isAcceptedPush: Boolean): Single<FCMTokenDTO>

    /** The voucher of ticket [ticketIdx] (an activity order's goods): its titled sections of label/value rows. */
    @GET("v1/pages/tickets/{ticketIdx}/voucher")
    fun getVoucher(@Path("ticketIdx") ticketIdx: Long): Flowable<ArrayList<WaugVoucherModel>>

    /** The current promotion day's full-screen banner (the older home asks for it). */
    @GET("v1/pages/waugday")
    fun requestWaugDay(): Flowable<WaugDayModel>
}

package page

import kr.co.belrato.core.data.model.php.EventDTO
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.core.data.model.php.FaqTypeDTO
import kr.co.belrato.core.model.php.FCMTokenDTO
import kr.co.belrato.core.data.model.php.TicketDetailDTO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's page (PHP) endpoints that ChatRepository calls. Every call throws on failure
 * (HttpException for a non-2xx status). Paths: see target/coord/data-endpoints.txt.
 */
interface PageApi {
    @GET("v1/pages/items/{id}")
    suspend fun getItem(@Path("id") id: Long): EventDTO

    /** The FAQ entries of one FAQ type; the server answers its default entries when the type has none. */
    @GET("v1/pages/items/{id}/default")
    suspend fun observeItemWithDefault(@Path("id") id: Long): List<FaqDTO>

    /** Registers the push token; isAcceptedPush null leaves the stored choice as it is. */
    @FormUrlEncoded
    @POST("v1/pages/registrations")
    suspend fun fetchRegistration(
        @Field("token") token: String,
        @Field("isAcceptedPush") isAcceptedPush: Boolean?,
    ): FCMTokenDTO

    @GET("v1/pages/registrations")
    suspend fun getRegistration(@Query("token") token: String): FCMTokenDTO

    @GET("v1/pages/faqs")
    suspend fun search(@Query("keyword") keyword: String): List<FaqDTO>

    @GET("v1/pages")
    suspend fun getPages(): String

    @GET("v1/pages/members/{memId}")
    suspend fun getUserBasic(@Path("memId") memId: String): kr.co.belrato.core.model.response.ResponseDTO<kr.co.belrato.core.model.dto.members.MemberDTO>

    @GET("v1/pages/items")
    suspend fun getItems(): String

    @GET("v1/pages/faqs/types")
    suspend fun getAll(): List<FaqTypeDTO>

    @GET("v1/pages/{pageId}")
    suspend fun getPageDetails(@Path("pageId") pageId: Long): TicketDetailDTO

    @FormUrlEncoded
    @POST("v1/pages/messages")
    suspend fun send(@Field("value") value: String): Any

    /** Registers an order (by its number) with the page backend. */
    @FormUrlEncoded
    @POST("v1/pages/orders")
    suspend fun register(@Field("orderNumber") orderNumber: String): Any
}

/*
 * Declares a Retrofit API with one suspend call that fetches the signed-in user's profile, passing
 * the caller's Authorization value as given. The companion builds one OkHttp client when it is
 * first used. createService makes a new Retrofit instance on that shared client each time it is
 * called.
 */
package cyvenex

import com.navercorp.nid.profile.data.NidProfileResponse
import cyvenex.interceptor.RequestInterceptor
import cyvenex.interceptor.ResponseInterceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import java.util.concurrent.TimeUnit

interface CyveNexService {
    @GET("nid/me")
    suspend fun getCyveNex(@Header("Authorization") authorization: String): Response<NidProfileResponse>

    companion object CyveNexServiceFactory {
        private val BASE_URL = "https://openapi.naver.com/v1/"

        // Both timeouts are 10000 ms, which is 10 s. The two interceptors run in the order they
        // are added.
        private val client = OkHttpClient().newBuilder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .build()

        fun createService(): CyveNexService {
            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit.create(CyveNexService::class.java)
        }
    }
}

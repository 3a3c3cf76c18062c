/*
 * Builds the Retrofit InternalApiService from the OkHttp builder and Gson converter inherited from
 * BaseApiController. getService adds one interceptor that sets platform, app version and
 * authorization headers on every outgoing request, then creates the service against
 * ApiEndpoint.baseUrl. It keeps whatever connection pool the inherited builder has, unlike the
 * AllStay and OTA controllers.
 */
package kr.co.belrato.waug.retofit.bases

import internalapi.InternalApiService

import java.io.IOException

import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.util.Util

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class BaseInternalAPIController : BaseApiController() {
    /**
     * A new OkHttpClient and Retrofit are built on each call, so repeated calls yield independent
     * clients.
     */
    fun getService(isShowLog: Boolean = true): InternalApiService {
        val builder = okHttpClient(isShowLog)
        builder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                // header() replaces rather than appends, so values an endpoint sets for these
                // three names are overwritten; the authorization value is fetched per request, not
                // once when the service is built.
                val requestWithAddedHeader: Request = request.newBuilder()
                    .header(HEADER_PLATFORM, "android")
                    .header(
                        HEADER_APP_VERSION,
                        Util.getAppVersion(context)
                    )
                    .header(
                        HEADER_AUTHORIZATION,
                        AuthChecker.authorization(context)
                    )
                    .build()
                return chain.proceed(requestWithAddedHeader)
            }
        })
        val retrofit = getRetrofitWithGsonConverter(builder.build(), ApiEndpoint.baseUrl)
        return retrofit.create(InternalApiService::class.java)
    }

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_PLATFORM = "Platform"
        private const val HEADER_APP_VERSION = "App-Version"
    }
}

/*
 * Builds the Retrofit OtaApiService on the inherited OkHttp builder. It uses its own pool of up to
 * 10 idle connections kept for 20 seconds and an interceptor that sets platform, app version and
 * authorization headers on each request. The service is created against ApiEndpoint.baseUrl. The
 * inherited currency and language are fixed to KRW and ko_KR, whatever the base class would
 * return.
 */
package kr.co.belrato.waug.retofit.bases

import ota.OtaApiService

import java.util.concurrent.TimeUnit

import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.util.Util

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class BaseOTAAPIController : BaseApiController() {
    /**
     * Each call creates a fresh pool, so clients from separate getService calls never share
     * connections.
     */
    private fun allStayOkHttpClient(isShowLog: Boolean = true): OkHttpClient.Builder {
        val builder = okHttpClient(isShowLog)
        val connectionPool = ConnectionPool(10, 20, TimeUnit.SECONDS)
        builder.connectionPool(connectionPool)
        return builder
    }

    fun getService(isShowLog: Boolean = true): OtaApiService {
        val builder = allStayOkHttpClient(isShowLog)
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                // The header values are computed per request, so authorization changes apply
                // without rebuilding the service.
                val requestWithAddedHeader: Request = request.newBuilder()
                    .header(HEADER_PLATFORM, "android")
                    .header(HEADER_APP_VERSION, Util.getAppVersion(context))
                    .header(
                        HEADER_AUTHORIZATION,
                        AuthChecker.authorization(context)
                    )
                    .build()
                return chain.proceed(requestWithAddedHeader)
            }
        })
        val retrofit = getRetrofitWithGsonConverter(builder.build(), ApiEndpoint.baseUrl)
        return retrofit.create(OtaApiService::class.java)
    }

    /**
     * Fixed overrides replace the base class values for this controller wherever the base class
     * reads currency or language.
     */
    protected override val currency: String
        protected get() = "KRW"
    protected override val language: String
        protected get() = "ko_KR"

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_PLATFORM = "Platform"
        private const val HEADER_APP_VERSION = "App-Version"
    }
}

/*
 * Builds the Retrofit AllStayApiService on top of the OkHttp builder, Gson converter and context
 * inherited from BaseApiController. getService takes the inherited builder, gives it a dedicated
 * connection pool and adds an interceptor that sets platform, app version and authorization
 * headers on each request. It then creates the service against ApiEndpoint.baseUrl. The inherited
 * currency is narrowed to three codes. Each getService call builds a new client, pool and Retrofit
 * instance.
 */
package kr.co.belrato.waug.retofit.bases

import allstay.AllStayApiService

import java.util.concurrent.TimeUnit

import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.util.Util

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class BaseAllStayAPIController : BaseApiController() {
    private fun allStayOkHttpClient(isShowLog: Boolean = true): OkHttpClient.Builder {
        val builder = okHttpClient(isShowLog)
        // Keeps at most 10 idle connections, each evicted after 20 seconds without use; a new pool
        // is made per call, so separately built services share no connections.
        val connectionPool = ConnectionPool(10, 20, TimeUnit.SECONDS)
        builder.connectionPool(connectionPool)
        return builder
    }

    protected override val currency: String
        protected get() {
            var result = ""
            val currency: String = super.currency
            // Anything other than KRW or JPY falls back to USD; for example, a base value of EUR
            // yields USD.
            when (currency) {
                "KRW" -> result = "KRW"
                "JPY" -> result = "JPY"
                else -> result = "USD"
            }
            return result
        }

    fun getService(isShowLog: Boolean = true): AllStayApiService {
        val builder = allStayOkHttpClient(isShowLog)
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                // Authorization is read inside intercept, so a login or logout after the service
                // was built affects the next request; header() replaces any same-named header set
                // by the API interface.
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
        return retrofit.create(AllStayApiService::class.java)
    }

    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_PLATFORM = "Platform"
        private const val HEADER_APP_VERSION = "App-Version"
    }
}

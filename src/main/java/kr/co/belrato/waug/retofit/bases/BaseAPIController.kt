/*
 * Builds the shared HTTP stack for API controllers: an OkHttp client builder whose interceptor
 * adds platform, user-agent, app version, authorization, language and currency headers to every
 * request, plus Retrofit instances that use either Gson or plain-string conversion. Subclasses
 * must call init with a Context before any request is sent, because the interceptor and the
 * currency getter read the lateinit context at request time. Currency and language are open
 * properties, so subclasses can override them, and a currency passed to okHttpClient takes
 * precedence over both. When monitoring is enabled, Datadog tracing is attached for a fixed set of
 * hosts.
 */
package kr.co.belrato.waug.retofit.bases

import android.content.Context
import android.os.Build
import com.datadog.android.DatadogEventListener
import com.datadog.android.DatadogInterceptor
import com.datadog.android.tracing.TracingHeaderType
import com.datadog.android.tracing.TracingInterceptor
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.core.common.utils.MonitoringUtil
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.retofit.typeAdapter.StringTypeAdapter
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.Util
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

open class BaseApiController {

    companion object {

        const val HEADER_PLATFORM = "Platform"
        const val HEADER_USER_AGENT = "User-Agent"
        const val HEADER_APP_VERSION = "App-Version"
        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        const val HEADER_ACCEPT_CURRENCY = "Accept-Currency"
    }

    /**
     * Set only by init; reading it before then throws UninitializedPropertyAccessException, which
     * would surface inside the header interceptor.
     */
    protected lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    /**
     * Locale.ENGLISH keeps the format independent of the device locale, and the Android release
     * string fills the second placeholder.
     */
    protected fun makeUserAgent(context: Context): String {
        return String.format(
            Locale.ENGLISH,
            "Tripapp/%s (Android; %s)",
            Util.getAppVersion(context),
            Build.VERSION.RELEASE
        )
    }

    /**
     * Read again on every request unless okHttpClient was given a fixed currency.
     */
    protected open val currency: String
        get() = CurrencyHelper.getCurrencyCode(context)

    /**
     * Read at request time, so a locale change applies to later requests (for example "en_US").
     */
    protected open val language: String
        get() = Locale.getDefault().toString()

    /**
     * Returns the builder rather than a built client, so callers can add more settings before
     * calling build().
     */
    protected fun okHttpClient(
        isShowLog: Boolean = true,
        currency: String? = null
    ): OkHttpClient.Builder {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).apply {
                addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // header() replaces any existing value with the same name, so these values
                        // override headers already set on the request.
                        val request = chain.request().newBuilder().apply {
                            header(HEADER_PLATFORM, "android")
                            header(
                                HEADER_USER_AGENT,
                                makeUserAgent(context)
                            )
                            header(
                                HEADER_APP_VERSION,
                                Util.getAppVersion(context)
                            )
                            header(
                                HEADER_AUTHORIZATION,
                                AuthChecker.authorization(context)
                            )
                            header(HEADER_ACCEPT_LANGUAGE, language)
                            // For example, okHttpClient(currency = "KRW") always sends KRW, while
                            // a null currency calls the overridable getter on each request.
                            header(HEADER_ACCEPT_CURRENCY, currency ?: this@BaseApiController.currency)
                        }.build()
                        return chain.proceed(request)
                    }
                })
                // Datadog request tracing for the API hosts
                if (MonitoringUtil.isEnabled()) {
                    // Keys are bare host names with the scheme removed, and only requests to these
                    // hosts receive Datadog trace headers.
                    val hosts = mapOf(
                        "https://internal-api.travel.example".removePrefix("http://").removePrefix("https://") to setOf(TracingHeaderType.DATADOG),
                        "http://ota-api.travel.example".removePrefix("http://").removePrefix("https://") to setOf(TracingHeaderType.DATADOG),
                        "https://pay.travel.example".removePrefix("http://").removePrefix("https://") to setOf(TracingHeaderType.DATADOG),
                    )
                    // Added after the header interceptor, so it runs later in the application
                    // chain and sees the request with the headers already set.
                    addInterceptor(DatadogInterceptor(hosts, traceSamplingRate = 100f))
                    addNetworkInterceptor(TracingInterceptor(hosts))
                    eventListenerFactory(DatadogEventListener.Factory())
                }
            }
        return clientBuilder
    }

    protected fun getRetrofitWithGsonConverter(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): Retrofit {

        // Registering StringTypeAdapter makes every String field parse JSON null as an empty
        // string, and setLenient relaxes strict JSON syntax checks.
        val gson = GsonBuilder()
            .registerTypeAdapter(String::class.java, StringTypeAdapter())
            .setLenient()
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    /**
     * The base URL is always ApiEndpoint.baseUrl, and response bodies are returned as raw strings.
     */
    protected fun getRetrofitWithScalarsConverter(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiEndpoint.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
}

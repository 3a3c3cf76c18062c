/*
 * Sets up the SDK's HTTP stack: one OkHttp client carrying every interceptor, and three Retrofit
 * services built on it, each with its own base URL and reached only through the getters. Each
 * request passes through the interceptors in the order they are added, so it leaves with language,
 * session and SDK headers, and its response updates the server clock. Base URLs are read from
 * string resources through the ChannelIO app context when the object is first touched, and stay
 * fixed afterwards. Response bodies are decoded by Gson wrapped in BaseRepoConverterFactory.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.plugin.android.network.interceptor.LanguageInterceptor
import io.channel.plugin.android.network.interceptor.RetrofitInterceptor
import io.channel.plugin.android.network.interceptor.ServerTimeInterceptor
import io.channel.plugin.android.network.interceptor.UserAgentInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {

    /**
     * Level NONE makes this interceptor forward calls without writing any log.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    private val client = OkHttpClient.Builder()
        .addInterceptor(LanguageInterceptor())
        .addInterceptor(RetrofitInterceptor())
        .addInterceptor(UserAgentInterceptor())
        .addInterceptor(ServerTimeInterceptor())
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Built eagerly with the object, so getFrontBaseUrl runs once; if the app context is not set
     * yet, the fallback URL is kept for the life of the process.
     */
    private val frontApi: ChannelApi =
        Retrofit.Builder()
            .baseUrl(getFrontBaseUrl())
            .client(client)
            .addConverterFactory(
                BaseRepoConverterFactory(
                    GsonConverterFactory.create(ParseUtils.getCustomGson())
                )
            )
            .build()
            .create(ChannelApi::class.java)

    private val appStoreApi: AppStoreApi =
        Retrofit.Builder()
            .baseUrl(getAppStoreBaseUrl())
            .client(client)
            .addConverterFactory(
                BaseRepoConverterFactory(
                    GsonConverterFactory.create(ParseUtils.getCustomGson())
                )
            )
            .build()
            .create(AppStoreApi::class.java)

    private val documentApi: DocumentApi =
        Retrofit.Builder()
            .baseUrl(getDocumentBaseUrl())
            .client(client)
            .addConverterFactory(
                BaseRepoConverterFactory(
                    GsonConverterFactory.create(ParseUtils.getCustomGson())
                )
            )
            .build()
            .create(DocumentApi::class.java)

    /**
     * A null app context yields the fallback instead of the resource value; the other two URL
     * getters follow the same rule.
     */
    private fun getFrontBaseUrl(): String {
        return ChannelIO.getAppContext()?.getString(R.string.api_endpoint) ?: "https://api.chat-service.example"
    }

    private fun getAppStoreBaseUrl(): String {
        return ChannelIO.getAppContext()?.getString(R.string.app_store_api_endpoint) ?: "https://app-store-api.chat-service.example"
    }

    private fun getDocumentBaseUrl(): String {
        return ChannelIO.getAppContext()?.getString(R.string.document_api_endpoint) ?: "https://document-api.chat-service.example"

    }

    fun getFrontApi(): ChannelApi {
        return frontApi
    }

    fun getAppStoreApi(): AppStoreApi {
        return appStoreApi
    }

    fun getDocumentApi(): DocumentApi {
        return documentApi
    }
}

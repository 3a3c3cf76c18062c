/*
 * Retrofit interface, built by ApiService over the front base URL, that fetches all footer
 * categories in one call.
 */
package io.channel.plugin.android.network

import io.channel.plugin.android.model.response.FooterCategoriesResponse
import retrofit2.http.GET

interface ChannelApi {

    @GET("/front/v8/user-chats/footer-categories/all")
    suspend fun getFooterCategories(): FooterCategoriesResponse
}

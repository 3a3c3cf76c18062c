/*
 * Retrofit interface, built by ApiService over the document base URL, that loads the website
 * resources of one channel.
 */
package io.channel.plugin.android.network

import io.channel.plugin.android.model.response.WebsiteUrlsResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface DocumentApi {

    @GET("/front/v1/channels/{channelId}/website-resources")
    suspend fun getWebsiteUrls(
        @Path("channelId") channelId: String,
    ): WebsiteUrlsResponse
}

/*
 * Declares the app store endpoints, which ApiService builds over the app store base URL. Each
 * function is suspend, so Retrofit runs the call and returns the decoded body or throws when it
 * fails. Paths start with a slash, so they resolve from the host root and ignore any path in the
 * base URL.
 */
package io.channel.plugin.android.network

import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.request_body.CallCommandAutoCompleteRequestBody
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.request_body.CreateAuthTokenRequestBody
import io.channel.plugin.android.model.request_body.RefreshAuthTokenRequestBody
import io.channel.plugin.android.model.response.AppsResponse
import io.channel.plugin.android.model.response.ChoicesResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AppStoreApi {

    @GET("/front/v1/channels/{channelId}/apps")
    suspend fun awaitGetApps(
        @Path("channelId") channelId: String
    ): AppsResponse

    @POST("/front/v1/channels/{channelId}/apps/{appId}/token")
    suspend fun createAuthToken(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Body body: CreateAuthTokenRequestBody,
    ): AuthToken

    @POST("/front/v1/channels/{channelId}/apps/{appId}/medium-link")
    suspend fun callMediumLink(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String
    ): Action.Web

    /**
     * Unlike the other calls this one has no channel or app in its path; the request body alone
     * carries what to refresh.
     */
    @POST("/general/v1/token/refresh")
    suspend fun refreshAuthToken(
        @Body body: RefreshAuthTokenRequestBody,
    ): AuthToken

    /**
     * commandName fills the {name} segment; Retrofit URL-encodes path values, so a name with
     * slashes or spaces stays in one segment.
     */
    @POST("/front/v1/channels/{channelId}/apps/{appId}/commands/{name}")
    suspend fun awaitCallCommand(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Path("name") commandName: String,
        @Body body: CallCommandRequestBody
    ): Action

    /**
     * Triggers a widget by its own id, with no app id and no request body.
     */
    @POST("/front/v1/channels/{channelId}/app-widgets/{appWidgetId}")
    suspend fun awaitTriggerAppWidget(
        @Path("channelId") channelId: String,
        @Path("appWidgetId") appWidgetId: String
    ): Action

    @POST("/front/v1/channels/{channelId}/apps/{appId}/commands/{name}/auto-complete")
    suspend fun awaitCallCommandAutoComplete(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Path("name") commandName: String,
        @Body body: CallCommandAutoCompleteRequestBody
    ): ChoicesResponse
}

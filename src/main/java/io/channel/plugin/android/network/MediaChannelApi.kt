/*
 * Declares a single upload of a private file into a user chat's message path.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.annotation.Success
import com.dordavel.okhttp3.RequestBody
import com.dordavel.retrofit2.Call
import com.dordavel.retrofit2.http.Body
import com.dordavel.retrofit2.http.POST
import com.dordavel.retrofit2.http.Path

/**
 * Uses the com.dordavel Retrofit types, so ApiService's io.channel Retrofit instances cannot create
 * it.
 */
interface MediaChannelApi {
    companion object {
        /**
         * Being a const, VERSION can be used inside the annotation string, which fixes the path at
         * compile time.
         */
        const val VERSION = "v1"
    }

    /**
     * Returns a Call instead of suspending, so the caller decides when to execute or enqueue it.
     */
    @Success
    @POST("/cht/$VERSION/pri-file/{channelId}/user-chats/{chatId}/message/{fileName}")
    fun uploadFile(
        @Path("channelId") channelId: String,
        @Path("chatId") chatId: String,
        @Path("fileName") fileName: String,
        @Body file: RequestBody
    ): Call<Map<String, Any>>
}

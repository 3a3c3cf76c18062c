package snsprofile

import android.os.Handler
import android.os.Looper
import com.navercorp.nid.NaverIdLoginSDK
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import snscallback.LoginCallback
import snsresult.LoginResult

/**
 * Reads the profile of the account signed in with Naver, with the access token the Naver SDK
 * holds. The callback is called on the main thread.
 */
class NaverUserProfileApi(
    private val client: OkHttpClient = OkHttpClient(),
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * [LoginCallback.onFailure] when no Naver token is held or Naver answers with an error status,
     * [LoginCallback.onError] when the request or its answer could not be read.
     */
    fun requestProfile(callback: LoginCallback<LoginResult>) {
        val token = NaverIdLoginSDK.getAccessToken()
        if (token.isNullOrEmpty()) {
            callback.onFailure(HTTP_UNAUTHORIZED, "No Naver access token")
            return
        }
        val request = Request.Builder()
            .url(PROFILE_URL)
            .header("Authorization", "Bearer $token")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(ERROR_REQUEST, e.message.orEmpty()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string().orEmpty() }
                val code = response.code
                mainHandler.post { deliver(code, body, token, callback) }
            }
        })
    }

    private fun deliver(code: Int, body: String, token: String, callback: LoginCallback<LoginResult>) {
        val json = try {
            JSONObject(body)
        } catch (e: JSONException) {
            callback.onError(ERROR_RESPONSE, e.message.orEmpty())
            return
        }
        // Naver answers resultcode "00" on success, with the account under "response".
        if (code != HTTP_OK || json.optString("resultcode") != RESULT_OK) {
            callback.onFailure(code, json.optString("message"))
            return
        }
        val profile = json.optJSONObject("response")
        callback.onSuccess(
            LoginResult(
                id = profile?.optString("id")?.takeIf { it.isNotEmpty() },
                email = profile?.optString("email")?.takeIf { it.isNotEmpty() },
                accessTokenInfo = LoginResult.AccessTokenInfo(token),
            )
        )
    }

    private companion object {
        const val PROFILE_URL = "https://openapi.naver.com/v1/nid/me"
        const val RESULT_OK = "00"
        const val HTTP_OK = 200
        const val HTTP_UNAUTHORIZED = 401
        const val ERROR_REQUEST = -1
        const val ERROR_RESPONSE = -2
    }
}

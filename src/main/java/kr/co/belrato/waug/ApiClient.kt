package kr.co.belrato.waug

import android.content.Context
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.loopj.android.http.ResponseHandlerInterface
import kr.co.belrato.waug.auth.AuthManager

/**
 * The pre-rewrite screens' HTTP client (android-async-http). A signed-in member's requests carry
 * the member's token; the URLs come from [kr.co.belrato.waug.api.ApiUrls].
 */
class ApiClient(context: Context) : AsyncHttpClient() {
    init {
        if (!AuthManager.isSignedOut(context))
            addHeader("Authorization", "Bearer " + AuthManager.getLoginToken(context))
    }

    /** Posts [params] to [url] (the rebill screen's PayPal call; its phone-bill neighbour makes the same call with `post`). */
    fun request(url: String, params: RequestParams, handler: ResponseHandlerInterface) = post(url, params, handler)
}

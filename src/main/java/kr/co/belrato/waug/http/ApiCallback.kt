/*
 * Subclasses override onSuccess for the answer they read. The three onFailure overrides cover
 * error bodies as plain text, a JSON object or a JSON array. Each one only logs the status, the
 * body and the throwable under one tag, with no UI. An override that calls super keeps that log.
 */
package kr.co.belrato.waug.http

import android.content.Context
import android.util.Log
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON answer handler of the pre-rewrite screens' [kr.co.belrato.waug.ApiClient] calls: the screens
 * override the answers they read; a failure is logged.
 */
open class ApiCallback(protected val context: Context) : JsonHttpResponseHandler() {

    /**
     * A null body is logged as "null", e.g. "500 null".
     */
    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
        Log.e(TAG, "$statusCode $responseString", throwable)
    }

    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
        Log.e(TAG, "$statusCode $errorResponse", throwable)
    }

    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONArray?) {
        Log.e(TAG, "$statusCode $errorResponse", throwable)
    }

    private companion object {
        const val TAG = "ApiCallback"
    }
}
